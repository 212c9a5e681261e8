/*
 * Gson model of the user's achievement statistics. The three counts are Int, while the
 * member-since and most-visited studio strings are nullable; each instance logs its creation.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class AchievementsResponse(
    @SerializedName("classes_completed") val classesCompleted: Int,
    @SerializedName("instructors_taken") val instructorsTaken: Int,
    @SerializedName("member_since") val memberSince: String?,
    @SerializedName("most_visited_studio") val mostVisitedStudio: String?,
    @SerializedName("number_of_studios_visited") val numberOfStudiosVisited: Int
) {
    init {
        AppLogger.logInit()
    }
}
