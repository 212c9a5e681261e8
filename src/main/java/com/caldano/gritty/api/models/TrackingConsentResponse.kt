package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * This class represents a TrackingConsentResponse model
 * @param data holds the [DataTrackingConsentResponse] object from the tracking consent json
 */
data class TrackingConsentResponse(
    @SerializedName("data")
    val data: DataTrackingConsentResponse
) {
    /**
     * Logs on every construction; copy() constructs too, so it logs again.
     */
    init {
        AppLogger.log()
    }
}
