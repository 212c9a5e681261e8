/*
 * Holds one region read by Gson; its name and its list of locations may be null, so the mappers
 * fill in defaults.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName as Json

data class RegionResponse(
    @Json("id") val id: String,
    @Json("name") val name: String?,
    @Json("locations") val locationResponses: List<LocationResponse>?,
) {
    init {
        AppLogger.logCreated()
    }
}
