package com.caldano.gritty.repository.models

import app.logging.AppLogger
/**
 * Basic class that holds data for any pending agreement signature
 */
data class Agreement(
    val customerId: String,
    val customerEmail: String,
    val customerName: String,
    val pendingSignatures: List<PendingAgreementSignature>
) {
    /**
     * pendingSignatures may be empty; nothing here requires at least one entry.
     */
    init {
        AppLogger.filters()
    }
}
