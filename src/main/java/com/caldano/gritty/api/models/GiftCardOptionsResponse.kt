/*
 * Gift card recipient options as returned by the server; any of recipient email, message and name
 * may be null.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger

data class GiftCardOptionsResponse(
    @SerializedName("recipient_email")
    val recipientEmail: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("recipient_name")
    val recipientName: String?
) {
    init { AppLogger.log() }
}
