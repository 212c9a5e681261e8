/*
 * Gson-mapped shape of one purchasable variant from the API. The nullable currency, stock-flag and
 * price fields are checked by toProductVariant, which drops the variant if any of them is missing;
 * numInStock may stay null.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class ProductVariantResponse(
    @SerializedName("id") val id: String,
    @SerializedName("currency_code") val currencyCode: String?,
    @SerializedName("is_in_stock") val isInStock: Boolean?,
    @SerializedName("num_in_stock") val numInStock: Int?,
    @SerializedName("price") val price: Double?,
    @SerializedName("price_incl_tax") val priceInclTax: Double?,
    @SerializedName("product_display_attributes") val productDisplayAttributes: List<DisplayAttributeResponse>,
    @SerializedName("should_display_price_include_tax") val shouldDisplayPriceIncludeTax: Boolean,
) {
    init {
        AppLogger.logInit()
    }
}
