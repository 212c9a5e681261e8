package app.analytics

import android.app.AlarmManager
import android.app.PendingIntent
import android.os.Build
import app.logging.AppLogger
import com.caldano.gritty.GrittyApplication

object AlarmScheduler {

    private fun setAlarm(manager: AlarmManager, triggerAtMillis: Long, pendingIntent: PendingIntent) {
        AppLogger.trace()
        // Inexact alarm. It may fire later than triggerAtMillis, but it still runs while the
        // device is in Doze. RTC_WAKEUP uses wall-clock time and wakes the device.
        manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
    }

    private fun setExactAlarm(manager: AlarmManager, triggerAtMillis: Long, pendingIntent: PendingIntent) {
        AppLogger.trace()
        // Exact alarm. On API 31 to 33 this needs exact-alarm permission, which is why
        // scheduleAlarm checks canScheduleExactAlarms first.
        manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
    }

    /**
     * This method is responsible for scheduling an alarm that fires the given [PendingIntent].
     * @param triggerAtMillis is the time in milliseconds that the alarm should go off.
     * @param pendingIntent is the pending intent to be invoked on an alarm going off.
     * */
    fun scheduleAlarm(triggerAtMillis: Long, pendingIntent: PendingIntent) {
        AppLogger.trace()
        val manager = GrittyApplication.appContext.alarmManager
        // Branch order matters: API 34+ must be caught before the ">= S" branch, so on 34+ an
        // exact alarm is never attempted.
        when {
            // this is the path for android 14 and beyond (34+)
            Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU ->
                setAlarm(manager, triggerAtMillis, pendingIntent)
            // this is the path for android 12 and 13 (31-33)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
                if (manager.canScheduleExactAlarms()) setExactAlarm(manager, triggerAtMillis, pendingIntent)
                else setAlarm(manager, triggerAtMillis, pendingIntent)
            // this is the path for android versions below 12
            else ->
                setExactAlarm(manager, triggerAtMillis, pendingIntent)
        }
    }
}
