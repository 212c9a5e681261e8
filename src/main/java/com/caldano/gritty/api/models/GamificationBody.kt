package com.caldano.gritty.api.models

import A4.c_2
import app.logging.AppLogger

/**
 * userId defaults to null, so the body can be built with no arguments.
 */
data class GamificationBody(
    @c_2("user_id") val userId: String? = null
) {
    init { AppLogger.log() }
}
