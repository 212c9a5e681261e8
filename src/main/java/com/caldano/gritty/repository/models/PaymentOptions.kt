/*
 * Groups payment options into a guest list and a user list.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class PaymentOptions(
    val guestPaymentOptions: List<PaymentOption>,
    val userPaymentOptions: List<PaymentOption>,
) {
    init { AppLogger.filters() }
}
