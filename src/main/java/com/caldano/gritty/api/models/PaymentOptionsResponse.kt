/*
 * Gson model of payment options, read into two lists from separate JSON keys for guest and user
 * options.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class PaymentOptionsResponse(
    @SerializedName("guest_payment_options") val guestPaymentOptions: List<PaymentOptionResponse>,
    @SerializedName("user_payment_options") val userPaymentOptions: List<PaymentOptionResponse>
) {
    init {
        AppLogger.log()
    }
}
