/*
 * Holds a new card's details for Gson serialization; several JSON keys differ from the property
 * names, for example fullName is sent as name and locationId as usage_location.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
data class CreditCardForm(
    @SerializedName("ccv") val ccv: String?,
    @SerializedName("expiration_month") val expirationMonth: String,
    @SerializedName("expiration_year") val expirationYear: String,
    @SerializedName("name") val fullName: String,
    @SerializedName("number") val number: String,
    @SerializedName("postal_code") val postalCode: String,
    @SerializedName("usage_location") val locationId: String,
    @SerializedName("card_type") val cardType: String,
    @SerializedName("partner_reference") val partnerReference: String? = null
) {
    /**
     * Logs on each construction, including copy() calls.
     */
    init {
        Logger.log()
    }
}
