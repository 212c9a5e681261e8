/*
 * Gson model of an instructor payload: each property reads the snake_case JSON key named in
 * SerializedName, and every field except id is declared nullable.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Instructor response
 */
data class InstructorResponse(
    @SerializedName("id") val id: String,
    @SerializedName("bio") val bio: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("photo_urls") val photoUrls: PhotoUrls?,
    @SerializedName("instagram_handle") val instagramHandle: String?,
    @SerializedName("instagram_url") val instagramUrl: String?,
    @SerializedName("spotify_url") val spotifyUrl: String?
) {
    init {
        AppLogger.logConstruction()
    }
}
