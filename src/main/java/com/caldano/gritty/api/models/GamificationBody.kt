/*
 * Gamification request body; user_id defaults to null, which default Gson serialization leaves
 * out.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger

data class GamificationBody(
    @SerializedName("user_id") val userId: String? = null
) {
    init { AppLogger.log() }
}
