package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * id and productListings must always be supplied; only name may be null.
 */
data class ProductSectionResponse constructor(

    @c_2("id")
    val id: String,
    @c_2("name")
    val name: String?,
    @c_2("product_listings")
    val productListings: List<ProductResponse>
) {
    init {
        AppLogger.trace()
    }
}
