/*
 * Parcelable view of one scheduled class, joining the class entity with its instructors, optional
 * location and type, spot options, layout spots and tags.
 */
package com.caldano.gritty.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger
import com.caldano.gritty.api.models.SpotOptions

@Parcelize
data class ScheduledClass(val classEntity: ClassEntity, val instructors: List<Instructor>, val location: Location?, val classType: ClassType?, val spotOptions: SpotOptions, val layoutSpots: List<Spot>, val classTags: List<ClassTags> = emptyList()): Parcelable {
    init {
        AppLogger.logCreate()
    }
}
