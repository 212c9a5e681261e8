package app.analytics;

import app.logging.AppLogger;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class FooterBinding implements DispatcherPair {

    /**
     * Every construction logs one warning. The dispatchers are fetched from Dispatchers on each call.
     */
    public FooterBinding() {
        AppLogger.logWarning(AppLogger.INSTANCE, null, null, 3, null);
    }

    @Override
    public CoroutineDispatcher getIoDispatcher() {
        return Dispatchers.c();
    }

    @Override
    public CoroutineDispatcher getMainDispatcher() {
        return Dispatchers.b();
    }
}
