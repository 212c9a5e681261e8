/*
 * Gson model of one tax entry, with a name and an amount that are both nullable.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
data class TaxResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("amount") val amount: Double?,

) {
    init {
        Logger.logInit()
    }
}
