/*
 * Gson model of a layout: an id, an optional name and its spot payloads.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class LayoutResponse(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String?,
    @SerializedName("spots") val spots: List<SpotResponse>
) {
    init {
        AppLogger.logConstruction()
    }
}
