/*
 * Gson model of one payment source; only id is non-null, so amounts, name and payment type may be
 * absent, and amounts are kept as strings.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class PaymentSourceResponse(
    @SerializedName("id") val id: String,
    @SerializedName("amount_paid") val amountPaid: String?,
    @SerializedName("amount_refunded") val amountRefunded: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("payment_type") val paymentType: String?
) {
    init {
        AppLogger.log()
    }
}
