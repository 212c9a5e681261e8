/*
 * Collects the cart-item form's JSON field names in one place.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
object ProductCartFormKeys {
    /**
     * These are const so they can be used as annotation arguments, as in ProductCartFormErrors.
     */
    const val PRODUCT_LISTING_ID_KEY = "product_listing_id"
    const val QUANTITY_KEY = "quantity"
    const val GIFT_CARD_OPTIONS = "gift_card_options"
    const val RECIPIENT_NAME = "recipient_name"
    const val RECIPIENT_EMAIL = "recipient_email"
    const val MESSAGE = "message"

    init {
        AppLogger.trace()
    }
}
