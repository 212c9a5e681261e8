package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName

/**
 * Asks for a Stripe setup intent for the user, to save a card.
 */
data class SetupIntentForm(
  @SerializedName("user_id") val userId: String
) {
  init {
    AppLogger.construct()
  }
}
