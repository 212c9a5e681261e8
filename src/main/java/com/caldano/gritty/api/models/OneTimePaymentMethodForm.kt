package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * store defaults to false, so a caller must pass true explicitly.
 */
data class OneTimePaymentMethodForm(
    @c_2("card")
    val card: CardForm,
    @c_2("store")
    val store: Boolean = false,
) {

    init {
        AppLogger.logInstantiation()
    }
}
