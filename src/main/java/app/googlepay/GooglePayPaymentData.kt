/*
 * Carries the cart id, Stripe country, optional Stripe keys and payment-intent id, container id
 * and merchant name for one Google Pay payment.
 */
package app.googlepay

import app.logging.AppLogger

data class GooglePayPaymentData(
    val cartId: String,
    val stripeCountry: String,
    val stripePublishableApiKey: String?,
    val stripeClientSecret: String?,
    val stripePaymentIntentId:String?,
    val googlePayContainerId: Int,
    val merchantName: String
) {
    init {
        AppLogger.logCreated()
    }
}
