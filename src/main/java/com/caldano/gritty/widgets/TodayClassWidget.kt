/*
 * Widget provider for the today-class widget: enabling schedules the periodic auto-update and the
 * midnight reset, and disabling cancels the auto-update and the any-class-booked alarm. Every
 * broadcast is injected first and then passed to WidgetActionHandler with the injected updater.
 */
package com.caldano.gritty.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.android.AndroidInjection
import app.logging.AppLogger
import javax.inject.Inject
import com.caldano.gritty.widgets.WidgetAutoUpdateScheduler as WidgetUpdateScheduler

class TodayClassWidget : AppWidgetProvider() {

    init {
        AppLogger.logCreated()
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        // no-op
    }

    /**
     * Filled only by AndroidInjection.inject in onReceive. onEnabled and onDisabled can still use
     * it because the base onReceive dispatches to them, and injection runs before that super call.
     */
    @Inject
    lateinit var widgetManager: TodayClassWidgetUpdater

    override fun onEnabled(context: Context) {
        AppLogger.logDebug()
        super.onEnabled(context)
        WidgetUpdateScheduler.scheduleAutoUpdate()
        widgetManager.scheduleMidnightReset()
    }

    override fun onDisabled(context: Context) {
        AppLogger.logDebug()
        super.onDisabled(context)
        WidgetUpdateScheduler.cancelAutoUpdate()
        widgetManager.cancelAnyClassBookedAlarm(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.logDebug()
        AndroidInjection.inject(this, context)
        super.onReceive(context, intent)
        WidgetActionHandler.handleIntent(context, intent, widgetManager)
    }
}
