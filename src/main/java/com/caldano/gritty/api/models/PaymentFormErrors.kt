/*
 * Holds payment-form validation errors under the shared PaymentFormKeys names: a flat list of type
 * errors plus nested method errors.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName
import com.caldano.gritty.api.models.PaymentFormKeys.PAYMENT_METHOD_KEY
import com.caldano.gritty.api.models.PaymentFormKeys.PAYMENT_METHOD_TYPE_KEY

data class PaymentFormErrors(
  @SerializedName(PAYMENT_METHOD_TYPE_KEY) val paymentTypeErrors: List<String> = emptyList(),
  @SerializedName(PAYMENT_METHOD_KEY) val paymentMethodErrors: PaymentMethodFormErrors
) {
  init {
    AppLogger.construct()
  }
}
