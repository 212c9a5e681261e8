/*
 * One page of locations from the API: the results list plus its PaginationMeta, read from the
 * results and meta keys.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
data class LocationsResponse(
    @SerializedName("results") val locationsResponseResult: List<LocationResponse>,
    @SerializedName("meta") val paginationMeta: PaginationMeta
    ) {
    init { Logger.log() }
}
