/*
 * Turns a date into a "yyyy-MM-dd" string through toString, for use as a query parameter value.
 */
package com.caldano.gritty.api.models

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.logging.AppLogger
class DateQueryParam(val date: Date) {
    private val dateFormatter: SimpleDateFormat

    init {
        AppLogger.log()
        // No zone is set, so the device default time zone decides the day.
        dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }

    override fun toString(): String {
        return dateFormatter.format(date)
    }
}
