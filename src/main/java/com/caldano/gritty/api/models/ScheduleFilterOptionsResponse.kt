package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger
import com.caldano.gritty.repository.models.ClassRoom

/**
 * classrooms already use the repository ClassRoom type, so no later conversion is needed.
 */
data class ScheduleFilterOptionsResponse(
    @c_2("class_types")
    val classTypes: List<ClassTypeResponse>,
    @c_2("classrooms")
    val classrooms: List<ClassRoom>,
    @c_2("instructors")
    val instructors: List<InstructorResponse>
) {
    init {
        AppLogger.trace()
    }
}
