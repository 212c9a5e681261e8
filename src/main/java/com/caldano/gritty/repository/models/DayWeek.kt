/*
 * Wraps one date of a week strip with its selection flag. It derives the day-of-month number, the
 * upper-case short weekday name and whether the date is before today, all in the default locale.
 * Equality compares these derived values rather than the raw Date.
 */
package com.caldano.gritty.repository.models

import android.annotation.SuppressLint
import app.logging.AppLogger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DayWeek(
    val date: Date,
    val isSelected: Boolean,
)  {
    private val dayFormat = SimpleDateFormat("d", Locale.getDefault())
    private val weekdayFormat = SimpleDateFormat("EEE", Locale.getDefault())

    val day: String get() = dayFormat.format(date)
    @get:SuppressLint("DefaultLocale")
    val weekDay: String get() = weekdayFormat.format(date).uppercase()
    val beforePresent: Boolean
        get() {
            // Compares against today's local midnight, so yesterday at 23:59 counts as before the
            // present, but today at 00:00 does not.
            val today = Calendar.getInstance()
            today.set(Calendar.HOUR_OF_DAY, 0)
            today.set(Calendar.MINUTE, 0)
            today.set(Calendar.SECOND, 0)
            today.set(Calendar.MILLISECOND, 0)

            val todayDate = today.time

            AppLogger.debug { "beforePresent=${date.before(todayDate)}" }
            return date.before(todayDate)
        }

    override fun equals(other: Any?): Boolean {
        AppLogger.trace()
        return (other as? DayWeek).takeIf { other !== null }?.let { otherDayWeek ->
            otherDayWeek.day == day
            && otherDayWeek.weekDay == weekDay
            && otherDayWeek.isSelected == isSelected
            && otherDayWeek.beforePresent == beforePresent
        } ?: false
    }

    override fun hashCode(): Int {
        // Uses only day and weekDay, which are a subset of what equals compares, so equal objects
        // always hash the same.
        return day.hashCode() + weekDay.hashCode()
    }

    override fun toString(): String {
        return "DayMonth[day: $day, weekDay: $weekDay]"
    }
}
