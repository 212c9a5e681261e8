package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

data class ChangeSpotForm(
    @field:c_2("spot") val spot: String,
) {
    /**
     * Runs on every construction, including copy(), so each instance is tracked.
     */
    init {
        AppLogger.track()
    }
}
