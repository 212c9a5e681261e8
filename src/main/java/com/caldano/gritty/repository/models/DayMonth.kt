/*
 * Builds the Monday-to-Sunday week that contains the receiver's date and marks the day matching an
 * optional selected day. It moves the receiver back to Monday and then forward one day per entry,
 * so the caller's Calendar is changed and ends on that week's Sunday.
 */
package com.caldano.gritty.repository.models

import app.analytics.isSameDay
import java.util.Calendar

fun Calendar.toDaysOfWeek(
    selectedDay: DayWeek? = null
): DaysOfWeek {
    // always make sure we counting from monday
    while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
        // Steps back at most six days and keeps the time of day.
        this.add(Calendar.DAY_OF_MONTH, -1)
    }
    return DaysOfWeek(
        DayWeek(
            time,
            time.isSameDay(selectedDay?.date)
        ),
        add(Calendar.DAY_OF_MONTH, 1).let {
            DayWeek(
                time,
                time.isSameDay(selectedDay?.date)
            )
        },
        add(Calendar.DAY_OF_MONTH, 1).let {
            DayWeek(
                time,
                time.isSameDay(selectedDay?.date)
            )
        },
        add(Calendar.DAY_OF_MONTH, 1).let {
            DayWeek(
                time,
                time.isSameDay(selectedDay?.date)
            )
        },
        add(Calendar.DAY_OF_MONTH, 1).let {
            DayWeek(
                time,
                time.isSameDay(selectedDay?.date)
            )
        },
        add(Calendar.DAY_OF_MONTH, 1).let {
            DayWeek(
                time,
                time.isSameDay(selectedDay?.date)
            )
        },
        add(Calendar.DAY_OF_MONTH, 1).let {
            DayWeek(
                time,
                time.isSameDay(selectedDay?.date)
            )
        },
    )
}
