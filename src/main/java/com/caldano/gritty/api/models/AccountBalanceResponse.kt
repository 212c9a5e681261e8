/*
 * Holds an account balance read from JSON by Gson, where a missing amount or currency is left
 * null.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class AccountBalanceResponse(
    @SerializedName("amount") val amount: Double?,
    @SerializedName("currency") val currency: String?
) {
    init {
        AppLogger.log()
    }
}
