/*
 * Holds card payment details as non-null Strings, each tied by Gson @SerializedName to its
 * snake_case JSON key when serialized or parsed.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger

data class CardForm(
    @SerializedName("ccv")
    val ccv: String,

    @SerializedName("expiration_month")
    val expirationMonth: String,

    @SerializedName("expiration_year")
    val expirationYear: String,

    @SerializedName("number")
    val number: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("postal_code")
    val postalCode: String,

    @SerializedName("usage_location")
    val usageLocation: String
) {
    /**
     * Calls AppLogger.trace() each time the constructor runs.
     */
    init {
        AppLogger.trace()
    }
}
