/*
 * Turns alarm broadcasts into user-visible notifications, either a class reminder for one
 * reservation or a single booking-window notice. onReceive stores a NotificationManagerCompat in a
 * field, then routes by extra: "task_info" goes to showTaskNotification, "booking_window" to
 * showBookingWindowNotification. Both paths build a PendingIntent and a notification through
 * shared helpers, then post only if the notification permission check passes. The field must be
 * set by onReceive first; until then the safe-call on notify posts nothing.
 */
package com.caldano.gritty.ui.notification

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.ui.launcher.LaunchActivity
import com.caldano.gritty.ui.navigation.ScheduleActivity
import app.logging.AppLogger
import reminders.ClassNotificationInfo

class AlarmReceiver : BroadcastReceiver() {
    /**
     * Assigned on every onReceive call with a non-null context, before either show method runs.
     */
    private var notificationManager: NotificationManagerCompat? = null

    init {
        AppLogger.created()
    }

    private fun buildNotification(
        context: Context,
        channelId: String,
        title: String?,
        description: String?,
        pendingIntent: PendingIntent
    ): Notification {
        // Auto-cancel is set on the builder and again as a raw flag after build, so tapping
        // dismisses the notification either way; BigTextStyle shows the full description when
        // expanded.
        AppLogger.enter()
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(description)
            .setSmallIcon(R.drawable.notification_icon)
            .setStyle(NotificationCompat.BigTextStyle().bigText(description))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pendingIntent)
        return builder.build().apply {
            flags = flags or Notification.FLAG_AUTO_CANCEL
        }
    }

    private fun hasNotificationPermission(context: Context): Boolean {
        AppLogger.enter()
        // Only API 33 and above has a runtime POST_NOTIFICATIONS permission; on older versions
        // this returns true without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            AppLogger.warn { "NOTIFICATION PERMISSION NOT GRANTED!!" }
            return false
        }
        return true
    }

    private fun createPendingIntent(
        context: Context,
        targetClass: Class<*>,
        reservationId: String? = null,
        reservationLocation: String? = null
    ): PendingIntent {
        AppLogger.enter()
        val intent = Intent(context, targetClass).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Extras are added only for reservation intents, so the booking-window intent opens
            // its activity with no extras.
            if (reservationId != null) {
                putExtra("NOTIFICATION", "onPress")
                putExtra("RESERVATION_ID", reservationId)
                putExtra("RESERVATION_LOCATION", reservationLocation)
            }
        }
        // Extras are not part of PendingIntent matching, so the request code comes from the
        // reservation id to keep each reservation's extras apart under FLAG_UPDATE_CURRENT.
        return PendingIntent.getActivity(
            context, reservationId?.hashCode() ?: 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun showBookingWindowNotification(context: Context, homeLocation: String?) {
        AppLogger.enter()
        val pendingIntent = createPendingIntent(context, ScheduleActivity::class.java)
        val notification = buildNotification(
            context,
            "booking_window_notification_channel",
            context.resources?.getString(R.string.bookings_now_open),
            context.resources?.getString(R.string.complete_your_bookings), pendingIntent
        )

        if (hasNotificationPermission(context)) {
            // The fixed id 123 means a newer booking-window notification replaces any earlier one
            // still shown.
            notificationManager?.notify(123, notification)
        }
    }

    private fun showTaskNotification(context: Context, intent: Intent) {
        AppLogger.enter()
        // API 33 and above use the typed getSerializableExtra; older versions fall back to the
        // untyped call plus a nullable cast.
        val classNotificationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("task_info", ClassNotificationInfo::class.java)
        else
            intent.getSerializableExtra("task_info") as ClassNotificationInfo?
        val reservationId = classNotificationInfo?.reservationId?.let {
            it.toString()
        } ?: "0"
        val reservationLocation =
            classNotificationInfo?.location ?: GrittyApplication.appContext().resources.getString(R.string.app_name)
        val pendingIntent = createPendingIntent(
            context,
            LaunchActivity::class.java,
            reservationId,
            reservationLocation
        )
        // The title switches to the standby text only when reservationStatus is exactly "standby";
        // any other value, or a null info, gets the class reminder text.
        val notification = buildNotification(
            context,
            "my_notification_channel_id",
            if (classNotificationInfo?.reservationStatus == "standby")
                context.resources?.getString(R.string.your_standby_spot)
            else
                context.resources?.getString(R.string.your_class_reminder),
            classNotificationInfo?.description, pendingIntent
        )

        // The notification is built even when the info is null, but it is posted only with a real
        // info. Its reservationId is then the notification id, so a repeat for the same
        // reservation replaces the earlier one.
        if (hasNotificationPermission(context) && classNotificationInfo != null) {
            notificationManager?.notify(classNotificationInfo.reservationId, notification)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.enter()
        context?.let {
            notificationManager = NotificationManagerCompat.from(it)
            // An intent carrying both extras is treated only as a task reminder, because
            // "task_info" is checked first.
            if (intent != null && intent.hasExtra("task_info")) {
                showTaskNotification(it, intent)
            } else if (intent?.hasExtra("booking_window") == true) {
                val homeLocation = intent.getStringExtra("home_location")
                showBookingWindowNotification(it, homeLocation)
            }
        }
    }
}
