package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger
import com.caldano.gritty.repository.models.PaymentType

/**
 * amount is a String, not a number; savedCardPaymentMethod may stay null.
 */
data class SavedPaymentForm(
    @c_2("payment_method_type")
    val paymentType: PaymentType,
    @c_2("payment_method")
    val savedCardPaymentMethod: SavedPaymentMethodForm? = null,
    @c_2("amount")
    val amount: String
) : PaymentForm {
    init {
        AppLogger.trace()
    }
}
