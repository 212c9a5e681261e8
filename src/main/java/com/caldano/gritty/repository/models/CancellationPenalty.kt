/*
 * Carries a required message and a nullable isPenaltyCancel flag; construction logs a trace.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class CancellationPenalty(
    val isPenaltyCancel: Boolean?,
    val message: String
) {
    init {
        AppLogger.trace()
    }
}
