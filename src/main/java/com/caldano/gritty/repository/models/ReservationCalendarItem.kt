/*
 * Holds the values needed to describe a reservation as a calendar entry, and logs each instance as
 * it is constructed.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class ReservationCalendarItem(
    val id: String,
    val classDuration: Int,
    val startTimeMillis: Long,
    val endTimeMillis: Long,
    val description: String,
    val title: String,
    val timeZone: String,
    val location: String
) {
    init {
        AppLogger.log()
    }
}
