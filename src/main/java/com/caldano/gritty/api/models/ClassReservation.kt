/*
 * Gson model holding an "id" string and a nullable "is_booked_for_me" flag; its init block calls
 * AppLogger.track() whenever the constructor runs.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class ClassReservation(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("is_booked_for_me") val isBookedForMe: Boolean?,
) {
    init {
        AppLogger.track()
    }
}
