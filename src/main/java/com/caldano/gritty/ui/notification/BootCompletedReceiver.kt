/*
 * Restores scheduled reminders after the device boots or reboots. onReceive runs asynchronously,
 * injects the Room database, then for boot actions calls runBootTasks. That first purges
 * class-notification rows older than the current time and then walks the remaining rows. Future
 * rows are handed back to NotificationScheduler, and rows already past are deleted. The stored
 * booking-window row gets the same future-or-delete treatment.
 */
package com.caldano.gritty.ui.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.android.AndroidInjection
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.room.AppDatabase
import java.time.Instant
import javax.inject.Inject
import app.logging.AppLogger
import org.joda.time.DateTime
import reminders.NotificationScheduler
import reminders.launchAsync
import reminders.toClassNotificationInfo

class BootCompletedReceiver : BroadcastReceiver() {

    @Inject
    lateinit var roomDatabase: AppDatabase

    init {
        AppLogger.created()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        launchAsync {
            // Injection happens before the action check, so it runs for every broadcast, even ones
            // that do nothing else.
            AndroidInjection.inject(this@BootCompletedReceiver, context)
            AppLogger.enter { "intent=$intent" }
            if (intent?.action == Intent.ACTION_BOOT_COMPLETED || intent?.action == Intent.ACTION_REBOOT) {
                runBootTasks()
            }
        }
    }

    suspend fun runBootTasks() {
        AppLogger.enter()

        // The purge comes first so that the reschedule loop reads fewer rows.
        deleteOldNotifications()

        rescheduleNotifications()
    }

    private suspend fun deleteOldNotifications() {
        AppLogger.enter()
        try {
            AppLogger.verbose { "roomDatabase.classNotificationDao.deleteAllOldNotifications(System.currentTimeMillis())" }
            // The current epoch milliseconds are the cutoff; a failure here is logged and
            // swallowed so rescheduling still runs.
            roomDatabase.classNotificationDao.deleteAllOldNotifications(System.currentTimeMillis())
        } catch (e: Exception) {
            AppLogger.warn { "exception ignored=$e" }
        }
    }

    private suspend fun rescheduleNotifications() {
        AppLogger.enter()
        // This read is outside any try block, so a failure here ends the whole method and skips
        // the booking-window step.
        val allNotifications = roomDatabase.classNotificationDao.getAllNotifications()
        AppLogger.verbose { "allNotifications.size=${allNotifications.size}" }
        for (notification in allNotifications) {
            // Each row has its own try, so one unparseable geodatetime or scheduling error skips
            // only that row.
            try {
                AppLogger.verbose { "working with notification=$notification" }
                // geodatetime is parsed by Joda DateTime. A row exactly at the current instant is
                // not after now, so it goes to the delete branch.
                if (DateTime(notification.geodatetime).isAfterNow) {
                    AppLogger.verbose { "this notification is in the future" }
                    val classNotificationInfo = notification.toClassNotificationInfo()
                    AppLogger.verbose { "recreate Notification for classNotificationInfo=$classNotificationInfo" }
                    NotificationScheduler.setClassNotificationAlarm(
                        GrittyApplication.appContext(),
                        classNotificationInfo
                    )
                } else {
                    AppLogger.verbose { "this notification is in the past" }
                    val reservationIdString = notification.reservationId.toString()
                    AppLogger.verbose { "notification reservationId=${reservationIdString}" }
                    // The DAO deletes by the reservation id in string form.
                    roomDatabase.classNotificationDao.deleteByReservationId(reservationIdString)
                }
            } catch (e: Exception) {
                AppLogger.warn { "exception ignored=$e" }
            }
        }

        // With no booking-window row kept there is nothing to re-arm.
        val surveyEntity = roomDatabase.bookingWindowNotificationDao.getBookingWindowNotification() ?: return
        // The stored epoch-millis time is compared with the current instant. A time equal to or
        // before now deletes the row, keyed by that same time, instead of re-arming it.
        if (Instant.ofEpochMilli(surveyEntity.bookingWindowTimeInMills).isAfter(Instant.now())) {
            AppLogger.verbose { "this booking window notification is in the future" }
            AppLogger.verbose { "recreate booking window Notification bookingWindowTimeInMills=${surveyEntity.bookingWindowTimeInMills}" }
            NotificationScheduler.setBookingWindowAlarm(
                GrittyApplication.appContext(),
                surveyEntity.bookingWindowTimeInMills,
                surveyEntity.homeLocation
            )
        } else {
            AppLogger.verbose { "this booking window notification is in the past" }
            roomDatabase.bookingWindowNotificationDao.deleteBookingWindowNotification(surveyEntity.bookingWindowTimeInMills)
        }

    }
}
