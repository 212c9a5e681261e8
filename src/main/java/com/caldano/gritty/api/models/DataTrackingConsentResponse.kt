package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Tracking consent details: the consent copy, the performance trackers and the consent version.
 */
data class DataTrackingConsentResponse(
    @SerializedName("consent_copy") val consentCopy: ConsentCopyResponse,
    @SerializedName("performance_trackers") val performanceTrackersList: List<String>,
    @SerializedName("version") val version: String,
) {
    /**
     * The JSON key "performance_trackers" fills performanceTrackersList; the version is kept as a
     * string.
     */
    init {
        AppLogger.log()
    }
}
