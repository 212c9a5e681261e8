package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * All four fields are non-null Strings, unlike most neighbouring models.
 */
data class ConsentCopyResponse(
    @c_2("banner")
    val banner: String,
    @c_2("settings")
    val settings: String,
    @c_2("essential")
    val essential: String,
    @c_2("performance")
    val performance: String
) {
    init {
        AppLogger.log()
    }
}
