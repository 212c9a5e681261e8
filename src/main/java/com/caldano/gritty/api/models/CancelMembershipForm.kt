/*
 * Membership cancellation form whose JSON keys are the constants in CancelMembershipFormKeys; the
 * reason and the note may both be null.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class CancelMembershipForm(
    @SerializedName(CancelMembershipFormKeys.CANCELLATION_REASON)
    val cancellationReason: String?,
    @SerializedName(CancelMembershipFormKeys.CANCELLATION_NOTE)
    val cancellationNote: String?,
) {
    init {
        AppLogger.log()
    }
}
