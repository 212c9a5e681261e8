package app.di2;

import app.analytics.DispatcherPair;
import app.analytics.DispatcherProvider;
import app.logging.AppLogger;
public final class NetworkModule2 {
    public NetworkModule2() {
        // Default-argument call: mask 3 leaves both optional parameters at their defaults.
        AppLogger.logDefault(AppLogger.INSTANCE, null, null, 3, null);
    }

    /**
     * Logs, then returns a new DispatcherProvider on every call; no instance is shared.
     */
    public final DispatcherPair provideRetrofitBuilder() {
        AppLogger.log(AppLogger.INSTANCE, null, null, 3, null);
        return new DispatcherProvider();
    }
}
