/*
 * Holds validation messages per card field, using the same JSON keys as CreditCardForm, and
 * satisfies FormErrors by overriding non_field_errors.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
/**
 * Every list defaults to empty, so a constructor call that leaves out a field records no errors
 * for it.
 */
data class CreditCardFormErrors(
    override val non_field_errors: List<String> = listOf(),
    @SerializedName("ccv") val ccv: List<String> = listOf(),
    @SerializedName("expiration_month") val expirationMonth: List<String> = listOf(),
    @SerializedName("expiration_year") val expirationYear: List<String> = listOf(),
    @SerializedName("number") val number: List<String> = listOf(),
    @SerializedName("name") val fullName: List<String> = listOf(),
    @SerializedName("postal_code") val postalCode: List<String> = listOf(),
    @SerializedName("usage_location") val locationId: List<String> = listOf()
) : FormErrors {
    init {
        Logger.log()
    }
}
