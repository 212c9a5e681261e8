/*
 * Gson wrapper for the credits list; toCreditsList reads its results array.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class CreditsResponse(
    @SerializedName("results") val results: List<CreditResponse>
) {
    init {
        AppLogger.log()
    }
}
