package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * giftCardErrors has no default and must be passed; the nullable list fields default to empty, not
 * null.
 */
data class ProductCartFormErrors constructor(
    override val non_field_errors: List<String> = emptyList(),
    @c_2(ProductCartFormKeys.PRODUCT_LISTING_ID_KEY)
    val productIdErrors: List<String>? = emptyList(),
    @c_2(ProductCartFormKeys.GIFT_CARD_OPTIONS)
    val giftCardErrors: GiftCardOptionErrors?,
    @c_2(ProductCartFormKeys.QUANTITY_KEY)
    val quantityErrors: List<String>? = emptyList()
) : FormErrors {
    init {
        AppLogger.trace()
    }
}
