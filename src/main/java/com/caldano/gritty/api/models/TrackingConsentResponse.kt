package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * This class represents a TrackingConsentResponse model
 * @param data holds the [DataTrackingConsentResponse] object from the tracking consent json
 */
data class TrackingConsentResponse(
    @c_2("data")
    val data: DataTrackingConsentResponse
) {
    /**
     * Logs on every construction; copy() constructs too, so it logs again.
     */
    init {
        AppLogger.log()
    }
}
