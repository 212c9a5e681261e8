package app.di2;

import app.analytics.DispatcherPair;
import app.analytics.DispatcherProvider;
import app.logging.AppLogger;
public final class NetworkModule2 {
    public NetworkModule2() {
        // Default-argument call: mask 3 leaves both optional parameters at their defaults.
        AppLogger.INSTANCE.logDefault();
    }

    /**
     * Logs, then returns a new DispatcherProvider on every call; no instance is shared.
     */
    public final DispatcherPair provideRetrofitBuilder() {
        AppLogger.INSTANCE.log();
        return new DispatcherProvider();
    }
}
