package com.caldano.gritty.api.models

import A4.c_2
import logging.Logger

/**
 * Every list defaults to empty, so an instance built with no arguments reports no errors.
 */
data class CreditCardFormErrors(
    override val non_field_errors: List<String> = listOf(),
    @c_2("ccv") val ccv: List<String> = listOf(),
    @c_2("expiration_month") val expirationMonth: List<String> = listOf(),
    @c_2("expiration_year") val expirationYear: List<String> = listOf(),
    @c_2("number") val number: List<String> = listOf(),
    @c_2("name") val fullName: List<String> = listOf(),
    @c_2("postal_code") val postalCode: List<String> = listOf(),
    @c_2("usage_location") val locationId: List<String> = listOf()
) : FormErrors {
    init {
        // Also runs for each copy().
        Logger.log()
    }
}
