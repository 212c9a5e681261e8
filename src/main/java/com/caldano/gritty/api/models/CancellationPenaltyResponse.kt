/*
 * Gson model saying whether cancelling incurs a penalty, with an optional message; either field
 * may be null.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class CancellationPenaltyResponse(
    @SerializedName(value = "is_penalty_cancel")
    val isPenaltyCancel: Boolean?,
    @SerializedName(value = "message")
    val message: String?,
) {
    init {
        AppLogger.log()
    }
}
