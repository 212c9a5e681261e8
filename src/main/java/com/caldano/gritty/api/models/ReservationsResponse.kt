/*
 * Holds one page of reservation results together with its pagination metadata, logging each
 * instance built through the constructor.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class ReservationsResponse(
    @SerializedName("results")
    val results: List<ReservationResponse>,
    @SerializedName("meta")
    val paginationMeta: PaginationMeta
) {

    init {
        AppLogger.logCreated()
    }
}
