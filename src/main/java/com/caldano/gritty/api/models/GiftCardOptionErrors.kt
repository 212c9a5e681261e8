/*
 * Error lists for the recipient name, email and message options, keyed like
 * GiftCardOptionsResponse; each is nullable, so callers must handle null.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger

data class GiftCardOptionErrors(
    @SerializedName("recipient_name") val recipientNameErrors: List<String>? = emptyList(),
    @SerializedName("recipient_email") val recipientEmailErrors: List<String>? = emptyList(),
    @SerializedName("message") val messageErrors: List<String>? = emptyList()
) {
    init { AppLogger.log() }
}
