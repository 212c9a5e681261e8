package com.caldano.gritty.api.models

import A4.c_2
import logging.Logger

/**
 * Only ccv and partnerReference may be null. ccv still has no default and must be passed.
 */
data class CreditCardForm(
    @c_2("ccv") val ccv: String?,
    @c_2("expiration_month") val expirationMonth: String,
    @c_2("expiration_year") val expirationYear: String,
    @c_2("name") val fullName: String,
    @c_2("number") val number: String,
    @c_2("postal_code") val postalCode: String,
    @c_2("usage_location") val locationId: String,
    @c_2("card_type") val cardType: String,
    @c_2("partner_reference") val partnerReference: String? = null
) {
    init {
        Logger.log()
    }
}
