package com.caldano.gritty.api.models

import A4.c_2
import app.logging.AppLogger

/**
 * All fields are nullable but without defaults, so each must be passed.
 */
data class GiftCardOptionsResponse(
    @c_2("recipient_email")
    val recipientEmail: String?,
    @c_2("message")
    val message: String?,
    @c_2("recipient_name")
    val recipientName: String?
) {
    init { AppLogger.log() }
}
