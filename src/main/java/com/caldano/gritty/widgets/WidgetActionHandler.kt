/*
 * Routes each broadcast the widget provider receives by its action string. Check-in-state and
 * system update broadcasts redraw the widget in NORMAL logout mode. A class-start broadcast either
 * stores the ongoing class or clears the in-session flag and restarts the auto-update. A
 * booked-today broadcast calls resetAnyClassBookedToday, and a login tap opens LaunchActivity. Any
 * other action, including the remaining WidgetAction strings and the enable or disable broadcasts
 * already handled by the base provider, falls through the when and does nothing.
 */
package com.caldano.gritty.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import app.logging.AppLogger
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.ui.launcher.LaunchActivity
import com.caldano.gritty.widgets.WidgetAutoUpdateScheduler as WidgetUpdateScheduler

object WidgetActionHandler {
    private fun logClassCheckInStateMessage(): String = "widget ACTION_CLASS_CHECK_IN_STATE_UPDATE"
    private fun logAppWidgetUpdateMessage(): String = "widget ACTION_APPWIDGET_UPDATE"
    private fun logClassOngoingMessage(): String = "widget ACTION_CLASS_ONGOING"
    private fun logClassDetailsMessage(className: String, location: String, startTime: String, reservationId: String): String =
        "className=$className, location=$location, startTime=$startTime, reservationId=$reservationId"
    private fun logWorkScheduledMessage(reservationId: String): String = "work is scheduled for reservationId=$reservationId"
    private fun logWorkNotScheduledMessage(): String = "work is not scheduled"
    private fun logAnyClassBookedMessage(): String = "widget ACTION_ANY_CLASS_BOOKED_TODAY"
    private fun logLogInViewMessage(): String = "widget WidgetActionableView.LogInView.action"
    private fun logStartLaunchActivityMessage(): String = "startActivity LaunchActivity"

    fun handleIntent(context: Context, intent: Intent, widgetManager: TodayClassWidgetUpdater) {
        AppLogger.logDebug()
        when (intent.action) {
            "com.caldano.gritty.ACTION_CLASS_CHECK_IN_STATE",
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                // Both actions share this branch; the check only picks which log line is written,
                // and the update call is the same.
                if (intent.action == "com.caldano.gritty.ACTION_CLASS_CHECK_IN_STATE") {
                    AppLogger.logInfo { logClassCheckInStateMessage() }
                } else {
                    AppLogger.logInfo { logAppWidgetUpdateMessage() }
                }
                widgetManager.updateWidgetState(
                    GrittyApplication.instance,
                    WidgetLogoutMode.NORMAL
                )
            }

            "com.caldano.gritty.ACTION_CLASS_ONGOING_START" -> {
                AppLogger.logInfo { logClassOngoingMessage() }
                // Missing extras fall back to "0", empty strings and 0L. With alarm_end_time
                // absent, the end time is 0, so the time test below fails and the else branch
                // runs.
                val reservationId = intent.getStringExtra("reservation_id") ?: "0"
                val startTime = intent.getStringExtra("start_time") ?: ""
                val alarmEndTime = intent.getLongExtra("alarm_end_time", 0L)
                val location = intent.getStringExtra("location") ?: ""
                val className = intent.getStringExtra("class_name") ?: ""
                AppLogger.logInfo { logClassDetailsMessage(className, location, startTime, reservationId) }
                // The class is stored only when auto-update work is queued and the alarm end is
                // still ahead. For example, an end 60,000 ms past now stores it, while an end
                // already passed or no queued work clears the state instead.
                if (WidgetUpdateScheduler.isAutoUpdateEnqueued() && System.currentTimeMillis() < alarmEndTime) {
                    AppLogger.logInfo { logWorkScheduledMessage(reservationId) }
                    widgetManager.storeClassInSession(
                        context, reservationId, startTime, alarmEndTime, location, className
                    )
                } else {
                    AppLogger.logInfo { logWorkNotScheduledMessage() }
                    // Clear the in-session flag and reschedule the regular auto-update work.
                    widgetManager.clearClassInSessionFlag()
                    // Cancelling first means scheduling starts with no auto-update work queued,
                    // whatever queuing policy scheduleAutoUpdate uses.
                    WidgetUpdateScheduler.cancelAutoUpdate()
                    WidgetUpdateScheduler.scheduleAutoUpdate()
                }
            }

            "com.caldano.gritty.ACTION_ANY_CLASS_BOOKED_TODAY" -> {
                AppLogger.logInfo { logAnyClassBookedMessage() }
                widgetManager.resetAnyClassBookedToday()
            }

            WidgetAction.LogInClickAction.action -> {
                AppLogger.logInfo { logLogInViewMessage() }
                AppLogger.logInfo { logStartLaunchActivityMessage() }
                // The context here belongs to a receiver, not an activity, so
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from it.
                context.startActivity(
                    Intent(context, LaunchActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    }
}
