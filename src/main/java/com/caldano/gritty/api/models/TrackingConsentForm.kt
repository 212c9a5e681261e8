package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

data class TrackingConsentForm(
    @c_2("device_id")
    val deviceId: String,
    @c_2("version")
    val version: String,
    @c_2("tracking_choices")
    val trackingChoices: TrackingChoicesForm
) {
    /**
     * Building one logs twice, since the nested choices form logs in its own init.
     */
    init {
        AppLogger.log()
    }
}
