/*
 * Response to a payment intent request, carrying the Stripe intent id, publishable key and client
 * secret, all declared as non-null strings.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName

data class PaymentIntentResponse(
  @SerializedName("stripe_payment_intent_id") val stripePaymentIntentId: String,
  @SerializedName("stripe_publishable_api_key") val stripePublishableApiKey: String,
  @SerializedName("client_secret") val clientSecret: String
) {
  init {
    AppLogger.construct()
  }
}
