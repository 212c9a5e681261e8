package app.di2;

import app.analytics.EventAnalytics;
import app.analytics.EventAnalyticsImpl;
import app.logging.AppLogger;

/**
 * Plain module class. Nothing here caches what it provides.
 */
public final class CoreServiceModule {

    public CoreServiceModule() {
        AppLogger.logCreated$default(AppLogger.INSTANCE, null, null, 3, null);
    }

    /**
     * Logs and returns a new EventAnalyticsImpl on every call.
     */
    public final EventAnalytics provideCoreService() {

        AppLogger.logInfo$default(AppLogger.INSTANCE, null, null, 3, null);

        return new EventAnalyticsImpl();
    }
}
