/*
 * Shared JSON key names for the membership cancellation form.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
object CancelMembershipFormKeys {
    init {
        AppLogger.log()
    }

    const val CANCELLATION_REASON = "cancellation_reason"
    const val CANCELLATION_NOTE = "cancellation_note"
}
