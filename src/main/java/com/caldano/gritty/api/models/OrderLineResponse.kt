package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Only id is non-null; every other field, even quantity and the money totals kept as Strings, may
 * be null.
 */
data class OrderLineResponse(
    @c_2("id")
    val id: String,
    @c_2("display_message")
    val displayMessage: String?,
    @c_2("is_payment_deferred")
    val isPaymentDeferred: Boolean?,
    @c_2("product_name")
    val productName: String?,
    @c_2("product_type")
    val productType: String?,
    @c_2("quantity")
    val quantity: Int?,
    @c_2("status")
    val status: String?,
    @c_2("subtotal")
    val subtotal: String?,
    @c_2("total")
    val total: String?,
    @c_2("total_tax")
    val totalTax: String?,
    @c_2("product_display_attributes")
    val productDisplayAttributes: String?,
) {

    init {
        AppLogger.logInstantiation()
    }
}
