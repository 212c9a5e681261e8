/*
 * Holds errors for the payment method's id field, empty by default.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
data class PaymentMethodFormErrors(val id: List<String> = emptyList()) {
  init {
    AppLogger.construct()
  }
}
