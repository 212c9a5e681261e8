/*
 * Gson wrapper for the list of cancellation reasons read from the cancellation_reasons key.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class CancelMembershipReasonsResponse(
    @SerializedName("cancellation_reasons")
    val cancellationReasonsResponse: List<CancelMembershipReasonResponse>,
) {
    init {
        AppLogger.log()
    }
}
