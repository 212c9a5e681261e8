/*
 * Gson model with one "spot" string field; its init block calls AppLogger.track() whenever the
 * constructor runs.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class ChangeSpotForm(
    @field:SerializedName("spot") val spot: String,
) {
    init {
        AppLogger.track()
    }
}
