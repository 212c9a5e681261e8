/*
 * Holds per-field validation errors for a cart-item form, where each list's JSON key comes from
 * ProductCartFormKeys.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Only giftCardErrors has no default, so every caller must pass it, even as null.
 */
data class ProductCartFormErrors constructor(
    override val non_field_errors: List<String> = emptyList(),
    @SerializedName(ProductCartFormKeys.PRODUCT_LISTING_ID_KEY)
    val productIdErrors: List<String>? = emptyList(),
    @SerializedName(ProductCartFormKeys.GIFT_CARD_OPTIONS)
    val giftCardErrors: GiftCardOptionErrors?,
    @SerializedName(ProductCartFormKeys.QUANTITY_KEY)
    val quantityErrors: List<String>? = emptyList()
) : FormErrors {
    init {
        AppLogger.trace()
    }
}
