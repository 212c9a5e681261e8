/*
 * Wraps the "results" array of regions that toRegionLocations converts.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName as Json

data class RegionsResponse(
    @Json("results") val regionResponseResult: List<RegionResponse>,
) {
    init {
        AppLogger.logCreated()
    }
}
