/*
 * Domain form of a cancellation reason, holding a value and its display text, with no Gson
 * annotations.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
data class CancelMembershipReason(
    val value: String,
    val display: String,
) {
    init {
        AppLogger.log()
    }
}
