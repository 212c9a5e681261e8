/*
 * Gson model holding only a location id string; construction calls AppLogger.log().
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class TruncatedLocation(
    @SerializedName("id") val id: String,
) {
    init {
        AppLogger.log()
    }
}
