package com.caldano.gritty.api.models

import A4.c_2
import logging.Logger

/**
 * Wraps the "results" list; every construction is logged in init.
 */
data class MandatoryAppVersionResultsResponse(
    @c_2("results")
    val results: List<MandatoryAppVersionResponse>
) {
    init {
        Logger.log()
    }
}
