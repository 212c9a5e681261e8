/*
 * Extension and top-level helpers that convert between ISO strings, Joda DateTime, java.util Date
 * and Calendar, and locale-dependent display text, mostly logging input and output. Most display
 * helpers end in formatDate or formatTime, which pick Joda's short, medium, long or full style
 * from a DetailLevel. The Calendar extensions move their receiver in place, so a caller that
 * reuses that calendar sees the shifted value.
 */
package app.analytics

import app.logging.AppLogger as XplorLogger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.absoluteValue
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Interval
import org.joda.time.Period
import org.joda.time.format.DateTimeFormat

fun DateTime.formatShortDate(): String {
    XplorLogger.logDebug { "raw=${this.toLocalDateTime()}" }
    return this.formatDate(DetailLevel.SHORT).also {
        XplorLogger.logInfo { "SHORT DATE localized=$it" }
    }
}

/**
 * Parses with the given Joda pattern and prints the result in short style. Any exception is logged
 * and the input string is returned unchanged.
 */
fun String.parseToShortDate(originalFormat: String): String {
    XplorLogger.logDebug { "raw=${this}" }
    return try {
        val formatter = DateTimeFormat.forPattern(originalFormat)
        formatter.parseDateTime(this).toDateTime().formatDate(DetailLevel.SHORT)
    } catch (e: Exception) {
        XplorLogger.logWarning { "ex=$e" }
        this
    }
}

/**
 * Steps the receiver forward one day at a time until it reaches a Monday and returns the number of
 * steps, leaving the calendar on that Monday. The result is always 1 to 7: a Sunday gives 1 and a
 * Monday gives 7.
 */
fun Calendar.countDaysUntilMonday(): Int {
    XplorLogger.logDebug()
    var days = 1
    this.add(Calendar.DATE, 1)
    while (this[Calendar.DAY_OF_WEEK] != Calendar.MONDAY) {
        days++
        this.add(Calendar.DATE, 1)
    }
    return days
}

/**
 * Prints the 24-hour time in the JVM default zone, then parses that text again with
 * parseToShortTime to get Joda's localized short time style.
 */
fun DateTime.formatTimeOfDay(): String {
    XplorLogger.logDebug { "raw=${this.toLocalDateTime()}" }
    val dateString = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(this.toDate())
    XplorLogger.logInfo { "TIME localized=$dateString" }
    return dateString.parseToShortTime()
}

/**
 * Hands the string straight to Joda's DateTime constructor, which throws on text it cannot parse.
 */
fun String.parseIsoDateTime(): DateTime {
    XplorLogger.logDebug { "raw=${this}" }
    return DateTime(this)
}

/**
 * Prints only the time part. The when has no else branch, so it compiles only while these four
 * cases cover DetailLevel.
 */
fun DateTime.formatTime(format: DetailLevel): String {
    XplorLogger.logDebug { "format=$format" }
    return when (format) {
        DetailLevel.SHORT -> this.toString(DateTimeFormat.shortTime())
        DetailLevel.MEDIUM -> this.toString(DateTimeFormat.mediumTime())
        DetailLevel.LONG -> this.toString(DateTimeFormat.longTime())
        DetailLevel.FULL -> this.toString(DateTimeFormat.fullTime())
    }
}

/**
 * Unlike parseToShortDate, a malformed string is not caught here, so the exception from the
 * DateTime constructor reaches the caller.
 */
fun String.parseToFullDate(): String {
    XplorLogger.logDebug { "raw=${this}" }
    return DateTime(this).formatDate(DetailLevel.FULL).also {
        XplorLogger.logInfo { "FULL DATE localized=$it" }
    }
}

/**
 * The weekday and month names come from the default locale, but the day is computed in the given
 * zone rather than the device's.
 */
fun Date.formatDateInTimeZone(timeZone: TimeZone): String {
    XplorLogger.logDebug { "raw date=${this}, timeZone=${timeZone}" }
    val format = SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.getDefault())
    format.timeZone = timeZone
    return format.format(this).also {
        XplorLogger.logInfo { "timezone formatted date=$it" }
    }

}

fun String.parseToMediumDate(): String {
    XplorLogger.logDebug { "raw=${this}" }
    return DateTime(this).formatDate(DetailLevel.MEDIUM).also {
        XplorLogger.logInfo { "MEDIUM DATE localized=$it" }
    }
}

/**
 * Uses the years field of a Joda Period and keeps its sign, so a comparison date earlier than the
 * receiver gives a negative count.
 */
fun DateTime.countYearsBetween(comparisonDateTime: DateTime): Int {
    XplorLogger.logDebug()
    val difference = Period(this, comparisonDateTime)
    return difference.years.also {
        XplorLogger.logInfo { "isoDate -> ${this.formatFullDate()}; currentDate -> ${comparisonDateTime.formatFullDate()}; period difference -> ${difference.years}" }
    }
}

/**
 * The input must match HH:mm:ss, as formatTimeOfDay produces; other text makes Joda throw.
 */
fun String.parseToShortTime(): String {
    XplorLogger.logDebug { "raw=${this}" }
    val formatter = DateTimeFormat.forPattern("HH:mm:ss")
    val dateTime = formatter.parseDateTime(this)
    return dateTime.formatTime(DetailLevel.SHORT).also {
        XplorLogger.logInfo { "SHORT TIME localized=$it" }
    }
}

/**
 * Does the same conversion as parseIsoDateTime.
 */
fun String.parseDateTimeValue(): DateTime {
    XplorLogger.logDebug { "raw=${this}" }
    return DateTime(this)
}

/**
 * Adds one day per loop pass to the receiver. A count of zero or less leaves the receiver
 * unchanged, because 1..0 is an empty range.
 */
fun Calendar.addDaysToCalendar(days: Int): Date {
    XplorLogger.logDebug()
    for (day in 1..days) this.add(Calendar.DATE, 1)
    return this.time
}

/**
 * Works on a fresh calendar in the default zone, so currentDate itself is not changed; negative
 * days move the date back.
 */
fun addDaysToDate(currentDate: Date, days: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = currentDate
    calendar.add(Calendar.DATE, days)
    return calendar.time
}

/**
 * A Joda interval includes its start and excludes its end. The Interval constructor throws if
 * endDate is before startDate.
 */
fun DateTime.isWithinInterval(startDate: DateTime, endDate: DateTime): Boolean {
    XplorLogger.logDebug { "startDate -> ${startDate}, endDate -> ${endDate}, this $this" }
    return Interval(startDate, endDate).contains(this)
}

/**
 * Compares day of year and year in the device's default zone; a null argument gives false.
 */
fun Date.isSameDay(otherDate: Date?): Boolean {
    XplorLogger.logDebug()
    if (otherDate == null) return false
    val thisCal = Calendar.getInstance()
    thisCal.time = this
    val otherCal = Calendar.getInstance()
    otherCal.time = otherDate
    return (thisCal[Calendar.DAY_OF_YEAR] == otherCal[Calendar.DAY_OF_YEAR]
            && thisCal[Calendar.YEAR] == otherCal[Calendar.YEAR])
}

fun isWithinLastThirtyDays(date: Long): Boolean {
    val now = System.currentTimeMillis()
    // The final 1000L makes the multiplication Long (2,592,000,000 ms). Both ends of the window
    // count, and any future timestamp gives false.
    return now - (30 * 24 * 60 * 60 * 1000L) <= date && date <= now
}

fun isWithinLastSevenDays(date: Long): Boolean {
    val now = System.currentTimeMillis()
    return now - (7 * 24 * 60 * 60 * 1000L) <= date && date <= now
}

/**
 * Any day other than today gives midnight at the start of that day in the default zone. Today
 * gives the current moment, not midnight.
 */
fun Date.startOfDay(): Date {
    XplorLogger.logDebug()
    val today = Date()
    if (this.isSameDay(today)) return today
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.time
}

/**
 * Returns only the months field of the Period, which is what remains after whole years are split
 * off. A gap of one year and two months gives 2, and the sign is dropped.
 */
fun DateTime.countMonthsBetween(comparison: DateTime): Int {
    XplorLogger.logDebug()
    val difference = Period(this, comparison)
    return difference.months.absoluteValue.also {
        XplorLogger.logInfo { "isoDate -> ${this.formatFullDate()}; comparisonDate -> ${comparison.formatFullDate()}. Difference months->${difference.months}" }
    }
}

fun DateTime.formatIsoDateTime(): String {
    XplorLogger.logDebug { "raw=${this.toLocalDateTime()}" }
    // Printed in this DateTime's own zone, with milliseconds and a colon-free offset such as
    // +0100.
    return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").print(this)
}

fun DateTime.formatIsoDate(): String {
    XplorLogger.logDebug { "raw=${this.toLocalDateTime()}" }
    return DateTimeFormat.forPattern("yyyy-MM-dd").print(this)
}

/**
 * Sets 23:59:59 in the default zone. Milliseconds are left as they were, whereas startOfDay sets
 * them to zero.
 */
fun Date.endOfDay(): Date {
    XplorLogger.logDebug()
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar[Calendar.HOUR_OF_DAY] = 23
    calendar[Calendar.MINUTE] = 59
    calendar[Calendar.SECOND] = 59
    return calendar.time
}

fun DateTime.formatDayAndMonth(): String {
    XplorLogger.logDebug { "raw=${this.toLocalDateTime()}" }
    // Uses the JVM default zone and locale: weekday, full month name and two-digit day, with no
    // year.
    val date = SimpleDateFormat("EEEE, MMMM dd", Locale.getDefault()).format(this.toDate())
    XplorLogger.logInfo { "DATE WITHOUT YEAR localized=$date" }
    return date
}

fun DateTime.formatMonthAndDay(): String {
    XplorLogger.logDebug { "raw=${this.toLocalDateTime()}" }
    // The same as formatDayAndMonth, without the weekday.
    val date = SimpleDateFormat("MMMM dd", Locale.getDefault()).format(this.toDate())
    XplorLogger.logInfo { "DATE WITHOUT YEAR WITHOUT DAY localized=$date" }
    return date
}

fun DateTime.formatFullDate(): String {
    XplorLogger.logDebug { "raw=${this.toLocalDateTime()}" }
    return this.formatDate(DetailLevel.FULL).also {
        XplorLogger.logInfo { "FULL DATE localized=$it" }
    }
}

fun DateTime.formatMediumDate(): String {
    XplorLogger.logDebug { "raw=${this.toLocalDateTime()}" }
    return this.formatDate(DetailLevel.MEDIUM).also {
        XplorLogger.logInfo { "MEDIUM DATE localized=$it" }
    }
}

/**
 * Each level maps to Joda's localized date style of the same name, printed in this DateTime's
 * zone.
 */
fun DateTime.formatDate(format: DetailLevel): String {
    XplorLogger.logDebug { "format=$format" }
    return when (format) {
        DetailLevel.SHORT -> this.toString(DateTimeFormat.shortDate())
        DetailLevel.MEDIUM -> this.toString(DateTimeFormat.mediumDate())
        DetailLevel.LONG -> this.toString(DateTimeFormat.longDate())
        DetailLevel.FULL -> this.toString(DateTimeFormat.fullDate())
    }
}

fun DateTime.formatDateInZone(timeZone: String): String {
    XplorLogger.logDebug { "timeZone=$timeZone" }
    // TimeZone.getTimeZone returns GMT for an ID it does not recognize, so a mistyped zone formats
    // as GMT instead of failing.
    val studioZone = TimeZone.getTimeZone(timeZone)
    val calendar = Calendar.getInstance(studioZone)
    // The calendar round trip keeps the same millisecond value; only the zone given to DateTime
    // below changes the printed day.
    calendar.time = Date(this.millis)
    // The same instant is viewed in that zone, with daylight saving taken into account.
    val offsetDate = DateTime(calendar.time.time, DateTimeZone.forTimeZone(studioZone))
    return offsetDate.formatMediumDate().also {
        XplorLogger.logInfo { "LONG form TimeZone studioZone=$studioZone, studioDate=$it" }
    }

}
