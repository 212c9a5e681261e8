package app.analytics;

import app.logging.AppLogger;

import s9.K_2;
import s9.f0_2;

public final class FooterBinding implements DispatcherPair {

    /**
     * Every construction logs one warning. The dispatchers are fetched from f0_2 on each call.
     */
    public FooterBinding() {
        AppLogger.logWarning(AppLogger.INSTANCE, null, null, 3, null);
    }

    @Override
    public K_2 getIoDispatcher() {
        return f0_2.c();
    }

    @Override
    public K_2 getMainDispatcher() {
        return f0_2.b();
    }
}
