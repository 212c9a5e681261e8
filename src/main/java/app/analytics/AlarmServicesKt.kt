/*
 * Adds an alarmManager property to any Context by casting its alarm system service.
 */
package app.analytics

import android.app.AlarmManager
import android.content.Context

val Context.alarmManager get() = getSystemService(Context.ALARM_SERVICE) as AlarmManager
