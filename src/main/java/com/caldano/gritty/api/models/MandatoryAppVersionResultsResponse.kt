/*
 * Wraps the mandatory app version entries read from the "results" field, logging whenever an
 * instance is constructed.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
data class MandatoryAppVersionResultsResponse(
    @SerializedName("results")
    val results: List<MandatoryAppVersionResponse>
) {
    init {
        Logger.log()
    }
}
