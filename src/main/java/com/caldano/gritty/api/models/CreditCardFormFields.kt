/*
 * Holds the string keys for the credit card form fields, so every caller spells each key the same
 * way.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
object CreditCardFormFields {
    init {
        AppLogger.log()
    }
    const val NUMBER = "number"
    const val CCV = "ccv"
    const val CARD_TYPE = "card_type"
    const val EXPIRATION_YEAR = "expiration_year"
    const val EXPIRATION_MONTH = "expiration_month"
    const val FULL_NAME = "name"
    const val POSTAL_CODE = "postal_code"
    /**
     * The key is the singular "usage_location", while the card response uses "usage_locations".
     */
    const val LOCATION_ID = "usage_location"
    const val PARTNER_REFERENCE = "partner_reference"
}
