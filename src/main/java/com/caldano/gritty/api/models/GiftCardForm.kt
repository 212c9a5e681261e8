package com.caldano.gritty.api.models

import A4.c_2
import app.logging.AppLogger

/**
 * Shares its key constant with GiftCardFormErrors so the two stay matched.
 */
data class GiftCardForm(@c_2(GiftCardFormKeys.CODE) val code: String) {
    init { AppLogger.log() }
}
