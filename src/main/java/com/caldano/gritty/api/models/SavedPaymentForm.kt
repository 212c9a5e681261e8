/*
 * Body for paying with a saved payment method, sent as a PaymentForm. The method reference may be
 * null, and the amount is sent as a string, not a number.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
import com.caldano.gritty.repository.models.PaymentType

data class SavedPaymentForm(
    @SerializedName("payment_method_type")
    val paymentType: PaymentType,
    @SerializedName("payment_method")
    val savedCardPaymentMethod: SavedPaymentMethodForm? = null,
    @SerializedName("amount")
    val amount: String
) : PaymentForm {
    init {
        AppLogger.trace()
    }
}
