/*
 * Request body for a one-time payment, serialized with Gson names: the method type (bank card
 * unless given), the card method form and the amount as a string.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import com.caldano.gritty.repository.models.PaymentType
import app.logging.AppLogger
data class OneTimePaymentForm(
    @SerializedName("payment_method_type")
    val paymentType: PaymentType = PaymentType.BANKCARD,
    @SerializedName("payment_method")
    val paymentMethod: OneTimePaymentMethodForm,
    @SerializedName("amount")
    val amount: String
) : PaymentForm {

    init {
        AppLogger.logInstantiation()
    }
}
