/*
 * Schedules alarm broadcasts to AlarmReceiver for class reminders and booking-window reminders,
 * and removes them together with their stored records. The public scheduling entry points launch a
 * GlobalScope IO coroutine that first sets the alarm and only persists the notification through
 * NotificationRepository when the alarm time was accepted. Class alarms use reservationId as the
 * PendingIntent request code, which lets cancellation rebuild a matching PendingIntent later;
 * booking-window alarms use a time-derived code instead. Both alarm setters register the two
 * notification channels once per process, guarded by the shared channelsCreated flag. Pressing or
 * removing a notification deletes its stored row and may report an analytics event.
 */
package reminders

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.analytics.AlarmScheduler
import app.analytics.MixpanelTracker
import app.analytics.AnalyticsEvent
import app.logging.AppLogger
import app.survey.ClassNotificationEntity
import app.survey.NotificationRepository
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.room.AppDatabase
import com.caldano.gritty.ui.notification.AlarmReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

object NotificationScheduler {

    init {
        AppLogger.trace()
    }

    /**
     * The helpers below only format log messages and have no side effects.
     */
    private fun classInfoLog(classNotificationInfo: ClassNotificationInfo) = "classNotificaitonInfo=$classNotificationInfo"

    private fun bookingWindowAlarmLog(upcomingBookingNotificationTimeInMills: Long) = "NOTIFY ALARM SET FOR booking window starts upcomingBookingNotificationTimeInMills=$upcomingBookingNotificationTimeInMills"

    private fun reservationTypeLog() = "ReservationType=$NotificationScheduler"

    private fun classPressedLog(reservationId: String?) = "THE CLASS NOTIFICATION WAS PRESSED for reservationId=$reservationId"

    private fun cancelNotificationLog(notification: ClassNotificationEntity?) = "cancel notification=$notification"

    private fun cancelClassInfoLog(classNotificationInfo: ClassNotificationInfo) = "cancel this classNotificationInfo=$classNotificationInfo"

    private fun missingNotificationLog(reservationId: String, notification: ClassNotificationEntity?) = "Room Database unable to find notification with reservationId=$reservationId, notification=$notification"

    private fun cancelReservationLog(reservationId: String) = "cancel reservationId=$reservationId"

    private fun checkInAlarmLog(geoCheckInStartMillis: Long) = "NOTIFY ALARM SET FOR checkin start geoCheckInStartMillis=$geoCheckInStartMillis"

    private fun invalidClassStartLog(classNotificationInfo: ClassNotificationInfo) = "something is wrong with the classStartDateTime for classNotificationInfo=$classNotificationInfo"

    private fun invalidBookingWindowLog(upcomingBookingNotificationTimeInMills: Long) = "something is wrong with the upcomingBookingNotificationTimeInMills=$upcomingBookingNotificationTimeInMills"

    /**
     * Rebuilds a PendingIntent with the same target class and request code (reservationId) that
     * setClassNotificationAlarm used. Android matches PendingIntents by request code and intent
     * identity, not by extras, so AlarmManager.cancel removes the alarm set for that reservation.
     */
    private fun cancelClassAlarm(context: Context, classNotificationInfo: ClassNotificationInfo) {
        AppLogger.debug { classInfoLog(classNotificationInfo) }
        val intent = Intent(context, AlarmReceiver::class.java).apply { putExtra("task_info", classNotificationInfo) }
        val pendingIntent = PendingIntent.getBroadcast(context, classNotificationInfo.reservationId, intent, PendingIntent.FLAG_IMMUTABLE)
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pendingIntent)
    }

    /**
     * Registers the class-reminder and booking-window channels on the first call only; later calls
     * skip the work because channelsCreated stays true.
     */
    private fun createNotificationChannels2(context: Context) {
        AppLogger.debug()
        if (channelsCreated.not()) {
            val channels = listOf(
                NotificationChannel("my_notification_channel_id", "Class Schedule Notification Channel", NotificationManager.IMPORTANCE_HIGH).apply { description = "ScheduleNotification for Classes" },
                NotificationChannel("booking_window_notification_channel", "Notify me when booking window starts", NotificationManager.IMPORTANCE_HIGH).apply { description = "Schedule Notification when booking window starts" }
            )
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannels(channels)
            channelsCreated = true
        }
    }

    /**
     * Lives in the object, so it stays true for the rest of the process once channels are created.
     */
    private var channelsCreated = false

    /**
     * The only cases this will return true:
     * standby reservation
     * standard reservation
     */
    fun isStandardReservation(reservation: Reservation): Boolean {
        AppLogger.debug()
        // Any other reservationType value gives false.
        return when (reservation.reservationType) {
            "standby", "standard" -> true
            else -> false
        }.also { AppLogger.info { reservationTypeLog() } }
    }

    /**
     * The analytics event is sent only when analytics is enabled; the survey row is then deleted
     * on an IO coroutine, so this method returns before the delete finishes. A null reservationId
     * is passed to deleteCustomerSurvey unchanged.
     */
    fun onNotificationPressed(reservationId: String?, reservationLocation: String, roomDatabase: AppDatabase, marianaSettings: SettingsHolder, mixpanelAPIWrapper: MixpanelTracker) {
        AppLogger.debug { classPressedLog(reservationId) }
        if (marianaSettings.analyticsSettings.isAnalyticsEnabled) {
            JSONObject().apply { put("class_location", reservationLocation) }
                .also { mixpanelAPIWrapper.track(AnalyticsEvent.PUSH_NOTIFICATION_CHECK_IN, it) }
        }
        GlobalScope.launch(Dispatchers.IO) {
            try {
                NotificationRepository.deleteCustomerSurvey(roomDatabase, reservationId)
            } finally {
                // Cancels this coroutine's own job after the delete, whether the delete succeeded
                // or threw.
                cancel()
            }
        }
    }

    /**
     * Suspends while the DAO looks up the row. A missing row and a row whose geodatetime is null
     * or 0 are both treated as nothing to remove; for example, geodatetime = null becomes 0L and
     * only logs a warning.
     */
    suspend fun removeCheckInNotification(context: Context, roomDatabase: AppDatabase, mixpanelAPIWrapper: MixpanelTracker, reservationId: String) {
        AppLogger.debug { cancelReservationLog(reservationId) }
        val notification = roomDatabase.classNotificationDao.findByReservationId(reservationId)
        AppLogger.info { cancelNotificationLog(notification) }
        val geoCheckInStartMillis = notification?.geodatetime ?: 0L
        if (notification != null && geoCheckInStartMillis != 0L) {
            val classNotificationInfo = notification.toClassNotificationInfo()
            AppLogger.debug { cancelClassInfoLog(classNotificationInfo) }
            // The alarm and the stored row are removed before tracking, so the delete event is
            // reported only if those calls did not throw.
            cancelClassNotification(context, roomDatabase, classNotificationInfo)
            JSONObject().apply { put("class_location", notification.location) }
                .also { mixpanelAPIWrapper.track(AnalyticsEvent.PUSH_DELETE_CHECK_IN_NOTIFICATION, it) }
        } else {
            AppLogger.warn { missingNotificationLog(reservationId, notification) }
        }
    }

    /**
     * Sets the booking-window alarm on an IO coroutine and saves the booking-window row only when
     * the time was accepted (greater than 0), so a rejected time leaves no stored record. The call
     * returns immediately.
     */
    fun scheduleCheckInAlarm(context: Context, roomDatabase: AppDatabase, upcomingBookingNotificationTimeInMills: Long, homeLocation: String) {
        AppLogger.debug()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                if (setBookingWindowAlarm(context, upcomingBookingNotificationTimeInMills, homeLocation)) {
                    NotificationRepository.saveBookingWindowNotification(roomDatabase, upcomingBookingNotificationTimeInMills, homeLocation)
                }
            } finally {
                cancel()
            }
        }
    }

    /**
     * Saving happens only after the alarm was set, so a class with a non-positive start time is
     * neither scheduled nor stored.
     */
    fun scheduleClassNotification(context: Context, roomDatabase: AppDatabase, classNotificationInfo: ClassNotificationInfo) {
        AppLogger.debug()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                if (setClassNotificationAlarm(context, classNotificationInfo)) {
                    NotificationRepository.saveClassNotification(roomDatabase, classNotificationInfo)
                }
            } finally {
                cancel()
            }
        }
    }

    /**
     * Returns true once the alarm is handed to AlarmScheduler, and false for a start time of 0 or
     * less, which schedules nothing. Called directly, it persists nothing;
     * scheduleClassNotification adds the save.
     */
    fun setClassNotificationAlarm(context: Context, classNotificationInfo: ClassNotificationInfo): Boolean {
        AppLogger.debug()
        createNotificationChannels2(context)
        val classStartDateTime = classNotificationInfo.classStartDateTime.millis
        if (classStartDateTime > 0) {
            AppLogger.info { checkInAlarmLog(classStartDateTime) }
            val intent = Intent(context, AlarmReceiver::class.java).apply { putExtra("task_info", classNotificationInfo) }
            // FLAG_UPDATE_CURRENT makes a repeated call for the same reservationId replace the
            // extras of the existing PendingIntent, so it carries the latest
            // classNotificationInfo.
            val pendingIntent = PendingIntent.getBroadcast(context, classNotificationInfo.reservationId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            AlarmScheduler.scheduleAlarm(classStartDateTime, pendingIntent)
            return true
        } else {
            AppLogger.warn { invalidClassStartLog(classNotificationInfo) }
            return false
        }
    }

    /**
     * Cancels the alarm first, then deletes the stored row, which is keyed by the string form of
     * reservationId.
     */
    suspend fun cancelClassNotification(context: Context, database: AppDatabase, classNotificationInfo: ClassNotificationInfo) {
        AppLogger.debug()
        cancelClassAlarm(context, classNotificationInfo)
        NotificationRepository.deleteCustomerSurvey(database, classNotificationInfo.reservationId.toString())
    }

    /**
     * Uses the same rule as setClassNotificationAlarm: a time greater than 0 schedules the alarm
     * and returns true. The time and the home location ride as extras for AlarmReceiver.
     */
    fun setBookingWindowAlarm(context: Context, upcomingBookingNotificationTimeInMills: Long, homeLocation: String): Boolean {
        AppLogger.debug()
        createNotificationChannels2(context)
        if (upcomingBookingNotificationTimeInMills > 0) {
            AppLogger.info { bookingWindowAlarmLog(upcomingBookingNotificationTimeInMills) }
            val intent = Intent(context, AlarmReceiver::class.java).apply {
                putExtra("booking_window", upcomingBookingNotificationTimeInMills)
                putExtra("home_location", homeLocation)
            }
            // The request code comes from the current time, truncated to an Int, rather than from
            // a fixed id. A later call therefore generally creates a separate PendingIntent
            // instead of updating an earlier one.
            val pendingIntent = PendingIntent.getBroadcast(context, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_IMMUTABLE)
            AlarmScheduler.scheduleAlarm(upcomingBookingNotificationTimeInMills, pendingIntent)
            return true
        } else {
            AppLogger.warn { invalidBookingWindowLog(upcomingBookingNotificationTimeInMills) }
            return false
        }
    }
}
