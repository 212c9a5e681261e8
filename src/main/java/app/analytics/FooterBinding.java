package app.analytics;

import app.logging.AppLogger;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class FooterBinding implements DispatcherPair {

    /**
     * Every construction logs one warning. The dispatchers are fetched from Dispatchers on each call.
     */
    public FooterBinding() {
        AppLogger.INSTANCE.logWarning();
    }

    @Override
    public CoroutineDispatcher getIoDispatcher() {
        return Dispatchers.getIO();
    }

    @Override
    public CoroutineDispatcher getMainDispatcher() {
        return Dispatchers.getMain();
    }
}
