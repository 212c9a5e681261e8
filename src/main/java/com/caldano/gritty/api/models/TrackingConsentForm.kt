/*
 * Gson model pairing device_id and version strings with a nested TrackingChoicesForm under
 * tracking_choices; init logs each construction.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class TrackingConsentForm(
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("tracking_choices")
    val trackingChoices: TrackingChoicesForm
) {
    init {
        AppLogger.log()
    }
}
