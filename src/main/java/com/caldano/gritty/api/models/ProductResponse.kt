/*
 * Models one product listing parsed from API JSON, with SerializedName mapping each snake_case key
 * to a camelCase property. Most fields are nullable, and only id, productDisplayAttributes and
 * shouldDisplayPriceIncludeTax are declared non-null.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Unlike productDisplayAttributes, variants defaults to null rather than an empty list, so readers
 * must null-check it before iterating.
 */
data class ProductResponse constructor(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("price")
    val price: Double?,
    @SerializedName("banner")
    val banner: String?,
    @SerializedName("currency_code")
    val currencyCode: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("is_in_stock")
    val isInStock: Boolean?,
    @SerializedName("is_promoted")
    val isPromoted: Boolean?,
    @SerializedName("is_valid_promo_for_user")
    val isValidPromoForUser: Boolean?,
    @SerializedName("product_type")
    val productType: String?,
    @SerializedName("product_display_attributes")
    val productDisplayAttributes: List<DisplayAttributeResponse>,
    @SerializedName("price_incl_tax")
    val priceInclTax: Double?,
    @SerializedName("should_display_price_include_tax")
    val shouldDisplayPriceIncludeTax: Boolean,
    @SerializedName("variants")
    val variants: List<ProductVariantResponse>? = null,
    @SerializedName("should_show_cancellation_copy")
    val shouldShowCancellationCopy: Boolean?,
) {
    /**
     * Writes a trace log entry whenever this constructor runs.
     */
    init {
        AppLogger.trace()
    }
}
