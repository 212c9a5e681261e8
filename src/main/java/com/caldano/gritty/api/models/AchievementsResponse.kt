package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * The three counts are non-null, while memberSince and mostVisitedStudio may be absent.
 */
data class AchievementsResponse(
    @c_2("classes_completed") val classesCompleted: Int,
    @c_2("instructors_taken") val instructorsTaken: Int,
    @c_2("member_since") val memberSince: String?,
    @c_2("most_visited_studio") val mostVisitedStudio: String?,
    @c_2("number_of_studios_visited") val numberOfStudiosVisited: Int
) {
    init {
        AppLogger.logInit()
    }
}
