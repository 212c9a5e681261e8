package com.caldano.gritty.workmanager

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.logging.AppLogger
import com.caldano.gritty.room.AppDatabase
import com.caldano.gritty.widgets.WidgetAutoUpdateWorker

/**
 * The app's WorkerFactory, which GrittyApplication hands to WorkManager: it builds the workers the
 * app enqueues (feature-flag refresh, class-notification sync, widget auto-update) through their
 * assisted factories, so their other dependencies come from the object graph. For any other class
 * it returns null and WorkManager builds the worker itself.
 */
class AppWorkerFactory(
    private val featureFlagWorkerFactory: FeatureFlagWorker.FeatureFlagWorkerFactory,
    private val classNotificationWorkerFactory: ClassNotificationWorker.ClassNotificationWorkerFactory,
    private val widgetAutoUpdateWorkerFactory: WidgetAutoUpdateWorker.WidgetAutoUpdateWorkerFactory,
    private val roomDatabase: AppDatabase
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        AppLogger.debug { "workerClassName=$workerClassName" }
        return when (workerClassName) {
            FeatureFlagWorker::class.java.name -> featureFlagWorkerFactory.create(workerParameters, appContext)
            ClassNotificationWorker::class.java.name -> classNotificationWorkerFactory.create(workerParameters, appContext)
            WidgetAutoUpdateWorker::class.java.name -> widgetAutoUpdateWorkerFactory.create(workerParameters, appContext)
            else -> null
        }
    }
}
