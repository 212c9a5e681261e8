package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Holds only an id; nested under SavedPaymentForm's payment_method key.
 */
data class SavedPaymentMethodForm(
    @c_2("id")
    val id: String
) {
    init {
        AppLogger.trace()
    }
}
