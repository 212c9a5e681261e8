/*
 * Request body that sends only a payment option id.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName

data class PaymentOptionBody(@SerializedName("id") val id:String) {
  init {
    AppLogger.construct()
  }
}
