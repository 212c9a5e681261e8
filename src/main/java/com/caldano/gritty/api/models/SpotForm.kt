package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger

/**
 * The chosen spot of a reservation, sent under "spot" as {"id": spotId}.
 */
data class SpotForm(
    @SerializedName("id")
    val spotId: String
) {
    init {
        AppLogger.logConstruction()
    }
}
