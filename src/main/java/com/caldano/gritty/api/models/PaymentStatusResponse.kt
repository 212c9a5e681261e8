package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * @param status Status of the payment: open, submitted or failed.
 * @param order The order ID
 * @param error If an error has occurred, specifies the message connected to
 * the error.
 */
data class PaymentStatusResponse(
    @SerializedName("status") val status: PaymentStatus,
    @SerializedName("order") val order: String?,
    @SerializedName("error") val error: String?
) {
    /**
     * Gson maps a status string outside PaymentStatus to null despite the non-null type; order and
     * error may be absent.
     */
    init {
        AppLogger.log()
    }
}
