/*
 * Defines the fixed set of widget click targets and the helpers that attach a click PendingIntent
 * to a RemoteViews. Each target is a singleton carrying a view id, a request code and an action
 * string. The login target sends a broadcast back to TodayClassWidget, whose onReceive routes it
 * by that action string to WidgetActionHandler. The shared helpers instead open activities through
 * a back stack headed by HomeActivity. Every object here targets the same clickContainer view, so
 * the last bind call made on a RemoteViews decides that view's click.
 */
package com.caldano.gritty.widgets

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.core.app.TaskStackBuilder
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.navigation.HomeActivity
import com.caldano.gritty.ui.navigation.ScheduleActivity
import com.caldano.gritty.ui.reserve.ReservationDetailsActivity

sealed class WidgetAction(
    open val viewId: Int,
    open val requestCode: Int,
    open val action: String
) {
    /**
     * This runs on first access of each singleton, before that object's own init block, so every
     * object logs creation twice.
     */
    init {
        AppLogger.logCreated()
    }

    /**
     * Request codes 90 to 96 differ per object. The intents point at the same components, so
     * distinct codes keep the PendingIntents apart instead of one FLAG_UPDATE_CURRENT call
     * rewriting another's extras.
     */
    object MoreClassTodayClickAction :
        WidgetAction(
            R.id.clickContainer,
            90,
            "action.gritty.widget.more_class_today_click"
        ) {
        init {
            AppLogger.logCreated()
        }
    }

    object LogInClickAction :
        WidgetAction(
            viewId = R.id.clickContainer,
            requestCode = 91,
            action = "action.gritty.widget.log_in_click"
        ) {
        init {
            AppLogger.logCreated()
        }

        private fun logLoginMessage(): String = "widget login"

        /**
         * This targets the provider itself rather than an activity. A tap therefore returns as a
         * broadcast whose action matches the LogInClickAction branch of
         * WidgetActionHandler.handleIntent, which starts LaunchActivity.
         */
        fun bindLoginClick(context: Context, remoteViews: RemoteViews) {
            AppLogger.logDebug { logLoginMessage() }
            val intent = Intent(context, TodayClassWidget::class.java)
                .setAction(action)
                .putExtra("WidgetOrigin", true)

            // Newer platform versions require an explicit mutability flag. FLAG_UPDATE_CURRENT
            // replaces the extras of a matching PendingIntent that already exists.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
        }
    }

    object CheckInNowAction :
        WidgetAction(
            R.id.clickContainer,
            92,
            "action.gritty.widget.check_in_now"
        ) {
        init {
            AppLogger.logCreated()
        }
    }

    object ReserveSpotClickAction :
        WidgetAction(
            R.id.clickContainer,
            94,
            "action.gritty.widget.reserve_spot_click"
        ) {
        init {
            AppLogger.logCreated()
        }
    }

    object ClassInSessionAction :
        WidgetAction(
            R.id.clickContainer,
            93,
            "action.gritty.widget.class_in_session"
        ) {
        init {
            AppLogger.logCreated()
        }
    }

    object NoMoreClassTodayAction :
        WidgetAction(
            R.id.clickContainer,
            95,
            "action.gritty.widget.no_more_class_today"
        ) {
        init {
            AppLogger.logCreated()
        }
    }

    object UserCheckedInAction :
        WidgetAction(
            R.id.clickContainer,
            96,
            "action.gritty.widget.user_checked_in"
        ) {
        init {
            AppLogger.logCreated()
        }
    }

    private fun logScheduleActivityMessage(): String = "startActivity ScheduleActivity"
    private fun logNoMoreClassOrReserveMessage(): String = "widget WidgetActionableView.NoMoreClassToday.action or WidgetActionableView.ReserveSpotView.action"
    private fun logReservationDetailsMessage(reservationId: String): String = "widget reservation details, reservationId=$reservationId"
    private fun logMoreClassOrCheckInMessage(): String =
        "widget WidgetActionableView.MoreClassTodayView.action or " +
        "WidgetActionableView.CheckInWindowAvailable.action or " +
        "WidgetActionableView.UserCheckedIn.action or " +
        "WidgetActionableView.ClassInSessionView.action"

    /**
     * Places ScheduleActivity on top of HomeActivity and its parent chain, so Back from the
     * schedule returns to home instead of leaving the app.
     */
    fun bindHomeClick(context: Context, remoteViews: RemoteViews) {
        AppLogger.logDebug { logScheduleActivityMessage() }
        AppLogger.logInfo { logNoMoreClassOrReserveMessage() }
        val intentSchedule = Intent(context, ScheduleActivity::class.java)
            .putExtra("WidgetOrigin", true)

        val stackBuilder = TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(Intent(context, HomeActivity::class.java))
            .addNextIntent(intentSchedule)

        // The request code comes from the receiving object; for example, NoMoreClassTodayAction
        // yields 95 and ReserveSpotClickAction yields 94.
        stackBuilder.getPendingIntent(
            requestCode,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ).also {
            remoteViews.setOnClickPendingIntent(viewId, it)
        }
    }

    /**
     * Uses the same stack shape as bindHomeClick, with the reservation id stored under the simple
     * class name of ReservationDetailsActivity. Extras are not part of PendingIntent identity, so
     * a later bind on the same object for another reservation replaces the id in the earlier
     * PendingIntent.
     */
    fun bindReservationClick(context: Context, remoteViews: RemoteViews, reservationId: String) {
        AppLogger.logDebug { logReservationDetailsMessage(reservationId) }
        AppLogger.logInfo { logMoreClassOrCheckInMessage() }
        val intentHome = Intent(context, HomeActivity::class.java)

        val intentReservationDetails = Intent(context, ReservationDetailsActivity::class.java)
            .putExtra(ReservationDetailsActivity::class.java.simpleName, reservationId)
            .putExtra("WidgetOrigin", true)

        val stackBuilder = TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(intentHome)
            .addNextIntent(intentReservationDetails)

        stackBuilder.getPendingIntent(
            requestCode,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ).also {
            remoteViews.setOnClickPendingIntent(viewId, it)
        }
    }

    companion object
}
