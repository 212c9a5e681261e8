package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * @param cartId The cart ID
 */
data class PaymentStatusBody(
  @SerializedName("cart") val cartId: String
) {
  /**
   * The request JSON is {"cart": cartId}, so renaming the property leaves that key unchanged.
   */
  init {
    AppLogger.log()
  }
}
