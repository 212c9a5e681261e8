/*
 * Payments form errors: form-wide messages plus per-payment entries under "payments", both empty
 * lists when not passed; principalMessage reads these.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class PaymentsFormErrors(
  override val non_field_errors: List<String> = emptyList(),
  @SerializedName("payments") val paymentErrors: List<PaymentFormErrors> = emptyList()
) : FormErrors {
  init {
    AppLogger.log()
  }
}
