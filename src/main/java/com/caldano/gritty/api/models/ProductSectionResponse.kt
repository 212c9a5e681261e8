/*
 * Groups product listings under a named section, with each element of the product_listings array
 * parsed as a ProductResponse.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class ProductSectionResponse constructor(

    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("product_listings")
    val productListings: List<ProductResponse>
) {
    init {
        AppLogger.trace()
    }
}
