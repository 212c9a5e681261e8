/*
 * Gson model wrapping the primary advertisement cards from the API response; each instance logs
 * its creation.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class AdvertisementResponse(
    @SerializedName("primary_cards")
    val primaryCardsResponseResult: List<OneAdvertisementResponse>
) {
    init {
        AppLogger.logInit()
    }
}
