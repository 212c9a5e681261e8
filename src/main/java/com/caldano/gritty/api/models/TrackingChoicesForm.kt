package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Both choices are plain strings; no value is checked here.
 */
data class TrackingChoicesForm(
    @c_2("essential")
    val essential: String,
    @c_2("performance")
    val performance: String
) {
    /**
     * Runs on every construction, including each copy() of this data class.
     */
    init {
        AppLogger.log()
    }
}
