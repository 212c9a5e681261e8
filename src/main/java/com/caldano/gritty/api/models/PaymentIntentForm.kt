/*
 * Request body for creating a payment intent; both amounts are sent as strings, and the payment
 * type falls back to "card" when the caller omits it.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName

data class PaymentIntentForm(
  @SerializedName("cart") val cartId: String,
  @SerializedName("amount") val amount: String,
  @SerializedName("account_balance_payment_amount") val accountBalancePaymentAmount: String,
  @SerializedName("payment_type") val paymentType: String = "card"
) {
  init {
    AppLogger.construct()
  }
}
