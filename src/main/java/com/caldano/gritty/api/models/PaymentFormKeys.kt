/*
 * Keeps the JSON key names for payment forms in one place, so models such as PaymentFormErrors use
 * identical strings.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
object PaymentFormKeys {
  const val PAYMENTS_KEY = "payments"
  const val PAYMENT_METHOD_KEY = "payment_method"
  const val PAYMENT_METHOD_TYPE_KEY = "payment_method_type"
  const val PAYMENT_METHOD_AMOUNT = "amount"

  init {
    AppLogger.construct()
  }
}
