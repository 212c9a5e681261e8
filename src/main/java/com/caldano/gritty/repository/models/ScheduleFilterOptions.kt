/*
 * Parcelable set of class-type, room and instructor filters, where any list not passed in defaults
 * to empty.
 */
package com.caldano.gritty.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger
@Parcelize
data class ScheduleFilterOptions(val classTypes: List<ClassType> = emptyList(), val classRooms: List<ClassRoom> = emptyList(), val instructors: List<Instructor> = emptyList()): Parcelable {
    /**
     * Runs on every construction, so copy() and restoring from a Parcel also log.
     */
    init {
        AppLogger.logCreate()
    }
}
