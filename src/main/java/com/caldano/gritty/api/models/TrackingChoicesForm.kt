/*
 * Gson-serializable form carrying the essential and performance tracking choices as strings,
 * logging each construction.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class TrackingChoicesForm(
    @SerializedName("essential")
    val essential: String,
    @SerializedName("performance")
    val performance: String
) {
    init {
        AppLogger.log()
    }
}
