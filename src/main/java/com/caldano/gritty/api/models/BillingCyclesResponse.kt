/*
 * Billing cycle model with a required id and start and end times kept as unparsed strings.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class BillingCyclesResponse(
    @SerializedName(value = "id")
    val id: String,
    @SerializedName(value = "end_datetime")
    val endDateTime: String?,
    @SerializedName(value = "start_datetime")
    val startDateTime: String?
) {
    init {
        AppLogger.log()
    }
}
