/*
 * Gson model of one cancellation reason from the API, mapped into CancelMembershipReason by
 * toCancelMembershipReasons.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class CancelMembershipReasonResponse(
    @SerializedName("value")
    val value: String,
    @SerializedName("display")
    val display: String,
) {
    init {
        AppLogger.log()
    }
}
