package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Carries only the id; no other location field is kept.
 */
data class TruncatedLocation(
    @c_2("id") val id: String,
) {
    init {
        AppLogger.log()
    }
}
