package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Both fields are nullable, so a missing amount or currency stays null instead of failing
 * construction.
 */
data class AccountBalanceResponse(
    @c_2("amount") val amount: Double?,
    @c_2("currency") val currency: String?
) {
    init {
        AppLogger.log()
    }
}
