/*
 * Order line that the API returns, mapped by Gson from snake_case keys; only id is typed non-null,
 * and every other field is nullable.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Monetary values such as subtotal, total and total_tax are strings rather than numbers, so any
 * arithmetic needs parsing first.
 */
data class OrderLineResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("display_message")
    val displayMessage: String?,
    @SerializedName("is_payment_deferred")
    val isPaymentDeferred: Boolean?,
    @SerializedName("product_name")
    val productName: String?,
    @SerializedName("product_type")
    val productType: String?,
    @SerializedName("quantity")
    val quantity: Int?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("subtotal")
    val subtotal: String?,
    @SerializedName("total")
    val total: String?,
    @SerializedName("total_tax")
    val totalTax: String?,
    @SerializedName("product_display_attributes")
    val productDisplayAttributes: String?,
) {

    /**
     * Logs each instance made through a constructor call.
     */
    init {
        AppLogger.logInstantiation()
    }
}
