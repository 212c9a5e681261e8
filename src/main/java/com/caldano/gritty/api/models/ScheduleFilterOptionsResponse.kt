/*
 * Raw filter choices for the schedule. Class types and instructors arrive as response types that
 * need converting, while classrooms parse straight into the repository ClassRoom model.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
import com.caldano.gritty.repository.models.ClassRoom

data class ScheduleFilterOptionsResponse(
    @SerializedName("class_types")
    val classTypes: List<ClassTypeResponse>,
    @SerializedName("classrooms")
    val classrooms: List<ClassRoom>,
    @SerializedName("instructors")
    val instructors: List<InstructorResponse>
) {
    init {
        AppLogger.trace()
    }
}
