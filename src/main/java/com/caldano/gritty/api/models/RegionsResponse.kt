package com.caldano.gritty.api.models

import logging.AppLogger
import serialization.Json

/**
 * The results list is required; toRegionLocations turns each entry into one RegionLocations, in
 * order.
 */
data class RegionsResponse(
    @Json("results") val regionResponseResult: List<RegionResponse>,
) {
    init {
        AppLogger.logCreated()
    }
}
