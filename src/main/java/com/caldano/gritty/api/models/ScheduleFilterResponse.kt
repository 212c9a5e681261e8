/*
 * Turns the filter options response into the repository model. Class types and instructors are
 * mapped one by one, with instructors needing ThemeSettings, and classrooms pass through
 * unchanged.
 */
package com.caldano.gritty.api.models

import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.ScheduleFilterOptions
import app.logging.AppLogger
fun ScheduleFilterOptionsResponse.toScheduleFilterOptions(
    themePersistence: ThemeSettings
): ScheduleFilterOptions {
    AppLogger.traceEntry()
    // map keeps each list's order and length, so an empty list stays empty.
    return ScheduleFilterOptions(
        classTypes = classTypes.map { it.toClassType() },
        classRooms = classrooms,
        instructors = instructors.map { it.toInstructor(themePersistence) }
    )
}
