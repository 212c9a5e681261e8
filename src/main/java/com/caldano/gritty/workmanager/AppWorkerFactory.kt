package com.caldano.gritty.workmanager

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.logging.AppLogger
import com.caldano.gritty.room.AppDatabase
import com.caldano.gritty.widgets.WidgetAutoUpdateWorker

/**
 * The WorkManager's worker factory: builds the feature-flag refresh and the class-notification
 * sync that LaunchActivity enqueues and the widget's periodic auto-update, each through its
 * assisted factory. Any other class name gets null, so WorkManager builds it itself.
 */
class AppWorkerFactory(
    private val featureFlagWorkerFactory: FeatureFlagWorker.FeatureFlagWorkerFactory,
    private val classNotificationWorkerFactory: ClassNotificationWorker.ClassNotificationWorkerFactory,
    private val widgetAutoUpdateWorkerFactory: WidgetAutoUpdateWorker.WidgetAutoUpdateWorkerFactory,
    private val roomDatabase: AppDatabase,
) : WorkerFactory() {

    init {
        AppLogger.logCreated()
    }

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? {
        AppLogger.logDebug { "workerClassName=$workerClassName" }
        return when (workerClassName) {
            FeatureFlagWorker::class.java.name ->
                featureFlagWorkerFactory.create(workerParameters, appContext)
            ClassNotificationWorker::class.java.name ->
                classNotificationWorkerFactory.create(workerParameters, appContext, roomDatabase)
            WidgetAutoUpdateWorker::class.java.name ->
                widgetAutoUpdateWorkerFactory.create(workerParameters, appContext)
            else -> null
        }
    }
}
