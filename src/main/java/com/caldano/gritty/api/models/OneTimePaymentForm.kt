package com.caldano.gritty.api.models

import A4.c_2
import com.caldano.gritty.repository.models.PaymentType
import logging.AppLogger

/**
 * Payment type defaults to BANKCARD; amount is held as a String, not a number.
 */
data class OneTimePaymentForm(
    @c_2("payment_method_type")
    val paymentType: PaymentType = PaymentType.BANKCARD,
    @c_2("payment_method")
    val paymentMethod: OneTimePaymentMethodForm,
    @c_2("amount")
    val amount: String
) : PaymentForm {

    init {
        AppLogger.logInstantiation()
    }
}
