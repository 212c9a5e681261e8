/*
 * Describes one cart line sent as JSON: a listing id, a quantity and optional gift card options.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import com.caldano.gritty.repository.models.GiftCardOptions
import app.logging.AppLogger
data class ProductCartForm(
    @SerializedName("product_listing_id") val productId: String,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("gift_card_options") val giftCardOptions: GiftCardOptions?
) {
    init {
        AppLogger.trace()
    }
}
