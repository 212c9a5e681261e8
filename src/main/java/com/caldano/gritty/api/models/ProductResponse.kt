package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * id, productDisplayAttributes and shouldDisplayPriceIncludeTax are non-null with no default, so
 * every caller must supply them; variants falls back to null, not an empty list, when omitted.
 */
data class ProductResponse constructor(
    @c_2("id")
    val id: String,
    @c_2("name")
    val name: String?,
    @c_2("price")
    val price: Double?,
    @c_2("banner")
    val banner: String?,
    @c_2("currency_code")
    val currencyCode: String?,
    @c_2("description")
    val description: String?,
    @c_2("is_in_stock")
    val isInStock: Boolean?,
    @c_2("is_promoted")
    val isPromoted: Boolean?,
    @c_2("is_valid_promo_for_user")
    val isValidPromoForUser: Boolean?,
    @c_2("product_type")
    val productType: String?,
    @c_2("product_display_attributes")
    val productDisplayAttributes: List<DisplayAttributeResponse>,
    @c_2("price_incl_tax")
    val priceInclTax: Double?,
    @c_2("should_display_price_include_tax")
    val shouldDisplayPriceIncludeTax: Boolean,
    @c_2("variants")
    val variants: List<ProductVariantResponse>? = null,
    @c_2("should_show_cancellation_copy")
    val shouldShowCancellationCopy: Boolean?,
) {
    init {
        AppLogger.trace()
    }
}
