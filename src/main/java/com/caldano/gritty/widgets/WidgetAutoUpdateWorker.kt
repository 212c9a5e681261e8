/*
 * WorkManager worker that refreshes the widget through the injected updater on each run. It
 * returns success whenever refreshWidget returns, so only a thrown exception makes a run fail.
 */
package com.caldano.gritty.widgets

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.logging.AppLogger
import com.caldano.gritty.GrittyApplication
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class WidgetAutoUpdateWorker @AssistedInject constructor(
    @Assisted workerParams: WorkerParameters,
    @Assisted private val context: Context,
    private val widgetManager: TodayClassWidgetUpdater
) : Worker(context, workerParams) {

    init {
        AppLogger.logCreated()
    }

    override fun doWork(): Result {
        AppLogger.logDebug()
        widgetManager.refreshWidget(GrittyApplication.instance)
        return Result.success()
    }

    /**
     * Assisted factory: WorkManager supplies the parameters and context at creation, while Dagger
     * provides the updater.
     */
    @AssistedFactory
    interface WidgetAutoUpdateWorkerFactory {
        fun create(workerParams: WorkerParameters, context: Context): WidgetAutoUpdateWorker
    }
}
