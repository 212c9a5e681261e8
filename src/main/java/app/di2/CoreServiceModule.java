/*
 * Logs through AppLogger when the module is constructed, and again on each provideCoreService
 * call, which returns a new EventAnalyticsImpl.
 */
package app.di2;

import app.analytics.EventAnalytics;
import app.analytics.EventAnalyticsImpl;
import app.logging.AppLogger;
import dagger.Module;
import dagger.Provides;

@Module
public final class CoreServiceModule {

    public CoreServiceModule() {
        AppLogger.INSTANCE.logCreated();
    }

    @Provides
    public final EventAnalytics provideCoreService() {

        AppLogger.INSTANCE.logInfo();

        return new EventAnalyticsImpl();
    }
}
