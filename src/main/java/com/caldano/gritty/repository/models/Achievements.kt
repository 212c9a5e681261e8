package com.caldano.gritty.repository.models

import A4.c_2
import logging.AppLogger

/**
 * Basic class that holds achievement data
 */
data class Achievements(
    @c_2("classes_completed")
    val classesCompleted: Int,
    @c_2("instructors_taken")
    val instructorsTaken: Int,
    @c_2("member_since")
    val memberSince: String?,
    @c_2("most_visited_studio")
    val mostVisitedStudio: String?,
    @c_2("number_of_studios_visited")
    val numberOfStudiosVisited: Int,

    ) {
    /**
     * Runs for every instance, including ones made by copy(), since copy calls the primary
     * constructor.
     */
    init {
        AppLogger.filters()
    }
}
