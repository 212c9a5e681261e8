package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName

/**
 * Stripe setup intent data: the key to start Stripe with and the secret to confirm the intent.
 */
data class SetupIntentResponse(
  @SerializedName("stripe_publishable_api_key") val stripePublishableApiKey: String,
  @SerializedName("client_secret") val clientSecret: String
) {
  init {
    AppLogger.construct()
  }
}
