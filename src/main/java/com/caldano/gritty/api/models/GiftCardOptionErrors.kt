package com.caldano.gritty.api.models

import A4.c_2
import app.logging.AppLogger

/**
 * Defaults are empty, but nulls are still allowed, so callers check both.
 */
data class GiftCardOptionErrors(
    @c_2("recipient_name") val recipientNameErrors: List<String>? = emptyList(),
    @c_2("recipient_email") val recipientEmailErrors: List<String>? = emptyList(),
    @c_2("message") val messageErrors: List<String>? = emptyList()
) {
    init { AppLogger.log() }
}
