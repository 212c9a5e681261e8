/*
 * Gift card recipient name, email and message. @SerializedName ties each field to a snake_case
 * JSON key for Gson, and construction calls AppLogger.log().
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName

data class GiftCardOptions(
    @SerializedName("recipient_name")
    val recipientName: String = "",
    @SerializedName("recipient_email")
    val recipientEmail: String = "",
    @SerializedName("message")
    val message: String = "",
) {
    init {
        AppLogger.log()
    }
}
