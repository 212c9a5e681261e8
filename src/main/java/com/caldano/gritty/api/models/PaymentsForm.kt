package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * The payments list is sent under the "payments" key, and an empty list is still sent as
 * {"payments": []}.
 */
data class PaymentsForm(
  @SerializedName("payments") val payments: List<PaymentForm>
) {
  init {
    AppLogger.log()
  }
}

/**
 * Extension property to retrieve the principal error message from errors.
 * Searches for payment errors to display first, otherwise tries to use a non
 * field error.
 */
val PaymentsFormErrors.principalMessage: String
  get() = paymentErrors.firstOrNull()?.paymentTypeErrors?.firstOrNull()
    ?: paymentErrors.firstOrNull()?.paymentMethodErrors?.id?.firstOrNull()
    ?: non_field_errors.firstOrNull()
    ?: FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE
