/*
 * Holds achievement counts and facts that Gson reads from JSON, mapping each snake_case key to its
 * field through SerializedName; memberSince and mostVisitedStudio may be null.
 */
package com.caldano.gritty.repository.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Basic class that holds achievement data
 */
data class Achievements(
    @SerializedName("classes_completed")
    val classesCompleted: Int,
    @SerializedName("instructors_taken")
    val instructorsTaken: Int,
    @SerializedName("member_since")
    val memberSince: String?,
    @SerializedName("most_visited_studio")
    val mostVisitedStudio: String?,
    @SerializedName("number_of_studios_visited")
    val numberOfStudiosVisited: Int,

    ) {
    init {
        AppLogger.filters()
    }
}
