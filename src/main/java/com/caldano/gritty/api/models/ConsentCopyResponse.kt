/*
 * Carries four consent text strings, under the keys banner, settings, essential and performance.
 * All are declared non-null, and a log call runs on construction.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class ConsentCopyResponse(
    @SerializedName("banner")
    val banner: String,
    @SerializedName("settings")
    val settings: String,
    @SerializedName("essential")
    val essential: String,
    @SerializedName("performance")
    val performance: String
) {
    init {
        AppLogger.log()
    }
}
