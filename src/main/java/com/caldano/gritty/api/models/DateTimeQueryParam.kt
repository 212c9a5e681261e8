/*
 * Turns a date into a UTC "yyyy-MM-dd HH:mm:ss" string through toString, for use as a query
 * parameter value.
 */
package com.caldano.gritty.api.models

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import app.logging.AppLogger
private const val GRITTY_DATE_TIME_API_FORMAT = "yyyy-MM-dd HH:mm:ss"

class DateTimeQueryParam(val date: Date) {
    init {
        AppLogger.log()
    }

    private val dateFormatter: SimpleDateFormat = SimpleDateFormat(GRITTY_DATE_TIME_API_FORMAT, Locale.getDefault())

    override fun toString(): String {
        AppLogger.begin()
        // Without UTC the formatter would use the device zone; for example, 12:00 local time in
        // UTC+2 prints as 10:00:00.
        val utcTimeZone = TimeZone.getTimeZone("UTC")
        dateFormatter.timeZone = utcTimeZone

        val dateWithTime = dateFormatter.format(date)
        AppLogger.logLazy { "UTC dateWithTime=$dateWithTime" }

        return dateWithTime
    }
}
