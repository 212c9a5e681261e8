/*
 * Builds the signed-in app through BackgroundJobs, arms notifications with NotificationScheduler
 * and checks Robolectric's alarm manager, the notification manager and the Room DAOs. fire sends
 * an alarm's pending intent and idles the main looper, so the broadcast is handled before the
 * newest notification is read. The first test follows a class reminder from arming to posting,
 * then to cancellation with the reservation. The second posts the booking-window notice, clears
 * every alarm, stores two reminders and sends the boot broadcast to see which alarms come back.
 */
package com.caldano.gritty.background

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.notifications.createClassNotificationInfo
import app.survey.ClassNotificationEntity
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.data.await
import com.caldano.gritty.data.result
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.ui.launcher.LaunchActivity
import com.caldano.gritty.ui.navigation.ScheduleActivity
import com.caldano.gritty.ui.notification.BootCompletedReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import reminders.NotificationScheduler

/**
 * Class reminders and the booking-window notification: armed with the alarm manager, posted by
 * AlarmReceiver when the alarm goes off, kept in Room, cancelled with the reservation and armed
 * again after a reboot.
 */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {

    /**
     * Each test gets a fresh BackgroundJobs that is signed in and has already fetched the theme.
     */
    private val app = BackgroundJobs()
    private val context = app.context
    private val db = app.data.database
    private val alarmManager = context.getSystemService(AlarmManager::class.java)
    private val alarms = shadowOf(alarmManager)
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

    init {
        // POST_NOTIFICATIONS is granted to the app before any test posts a notification.
        shadowOf(GrittyApplication.instance).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** The alarm going off: its broadcast goes to the manifest's AlarmReceiver. */
    private fun fire(alarm: org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm): Notification {
        // operation is the PendingIntent the alarm was set with, and sending it delivers the same
        // broadcast the alarm would.
        alarm.operation!!.send()
        // Idling runs the queued receiver work, so the notification is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The last notification is the newest one, which this alarm just posted.
        return notifications.allNotifications.last()
    }

    @Test
    fun aBookingsReminderIsArmedPostedWhenDueAndCancelledWithTheReservation() {
        val reservations = app.accounts.getReservations(upcoming = true).result() as ApiState.Success<List<Reservation>>
        val info = createClassNotificationInfo(context.resources, reservations.model.first { it.id == "6004" })!!

        NotificationScheduler.scheduleClassNotification(context, db, info)

        // The row is stored off the calling thread, so the test polls until it appears before it
        // reads the alarm.
        eventually { await { db.classNotificationDao.findByReservationId("6004") } != null }
        val alarm = alarms.scheduledAlarms.single()
        // The reminder is armed for the class start instant itself.
        assertEquals(info.classStartDateTime.millis, alarm.triggerAtMs)

        val posted = fire(alarm)
        assertEquals("my_notification_channel_id", posted.channelId)
        assertEquals(context.getString(R.string.your_class_reminder), posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(info.description, posted.extras.getString(Notification.EXTRA_TEXT))
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(LaunchActivity::class.java.name, opens.component!!.className)
        // A tap opens LaunchActivity with the reservation id and an onPress marker as string
        // extras.
        assertEquals("6004" to "onPress", opens.getStringExtra("RESERVATION_ID") to opens.getStringExtra("NOTIFICATION"))

        // Cancelling through the repository must also remove the alarm and the stored row.
        app.accounts.cancelReservation("6004").result()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertNull(await { db.classNotificationDao.findByReservationId("6004") })
    }

    @Test
    fun theBookingWindowNoticeOpensTheScheduleAndRemindersAreArmedAgainAfterReboot() {
        // One hour from now, so the alarm is still in the future.
        val opensAt = System.currentTimeMillis() + 3_600_000
        NotificationScheduler.scheduleCheckInAlarm(context, db, opensAt, "Flatiron")
        eventually { await { db.bookingWindowNotificationDao.getBookingWindowNotification() } != null }

        // The alarm is picked by its trigger time, in case other alarms are armed as well.
        val posted = fire(alarms.scheduledAlarms.single { it.triggerAtMs == opensAt })
        assertEquals("booking_window_notification_channel", posted.channelId)
        assertEquals(context.getString(R.string.bookings_now_open), posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(ScheduleActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)

        // After a reboot the alarms are gone; the stored rows bring back the ones still ahead.
        alarms.scheduledAlarms.toList().forEach { alarmManager.cancel(it.operation) }
        await {
            // This reminder triggers one minute after the window opens, so it is still ahead; the
            // next triggers two hours before it, which is one hour in the past.
            db.classNotificationDao.insert(ClassNotificationEntity(6006, "Power Flow", opensAt + 60_000, 1, "standard", "reminder", 0, 0, "Brooklyn"))
            db.classNotificationDao.insert(ClassNotificationEntity(6001, "Ride 45", opensAt - 7_200_000, 1, "standard", "reminder", 0, 0, "Flatiron"))
        }
        // The explicit component sends the boot broadcast straight to BootCompletedReceiver.
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setComponent(ComponentName(context, BootCompletedReceiver::class.java)))
        eventually { alarms.scheduledAlarms.size == 2 }
        // The booking-window alarm comes back from its stored row, alongside the reminder that is
        // still ahead.
        assertEquals(setOf(opensAt, opensAt + 60_000), alarms.scheduledAlarms.map { it.triggerAtMs }.toSet())
        // The past reminder for 6001 is removed from Room, leaving only 6006.
        assertEquals(listOf(6006), await { db.classNotificationDao.getAllNotifications() }.map { it.reservationId })
    }
}
