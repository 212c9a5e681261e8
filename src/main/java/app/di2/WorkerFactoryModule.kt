/*
 * Builds the app's AppWorkerFactory from three per-worker factories and the AppDatabase, all
 * supplied by the graph.
 */
package app.di2

import app.logging.AppLogger
import com.caldano.gritty.room.AppDatabase
import com.caldano.gritty.widgets.WidgetAutoUpdateWorker
import com.caldano.gritty.workmanager.AppWorkerFactory
import com.caldano.gritty.workmanager.ClassNotificationWorker
import com.caldano.gritty.workmanager.FeatureFlagWorker
import dagger.Module
import dagger.Provides

@Module
class WorkerFactoryModule {
    init {
        AppLogger.logCreation()
    }

    @Provides
    fun provideWorkerFactory(
        featureFlagWorkerFactory: FeatureFlagWorker.FeatureFlagWorkerFactory,
        classNotificationWorkerFactory: ClassNotificationWorker.ClassNotificationWorkerFactory,
        widgetAutoUpdateWorkerFactory: WidgetAutoUpdateWorker.WidgetAutoUpdateWorkerFactory,
        roomDatabase: AppDatabase
    ): AppWorkerFactory {
        AppLogger.log()
        // Arguments are positional in constructor order: the feature flag, class notification and
        // widget auto-update factories, then the database. The factory is rebuilt on each request
        // because the method is unscoped.
        return AppWorkerFactory(
            featureFlagWorkerFactory,
            classNotificationWorkerFactory,
            widgetAutoUpdateWorkerFactory,
            roomDatabase
        )
    }
}
