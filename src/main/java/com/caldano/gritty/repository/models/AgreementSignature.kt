package com.caldano.gritty.repository.models

import app.logging.AppLogger
/**
 * Basic class that holds data for a customer signature
 */
data class AgreementSignature(
    val agreementId: String,
    val brokerId: String,
    val signedDateTime: String,
    val userId: String
) {
    /**
     * signedDateTime stays a raw String; nothing here parses or validates it.
     */
    init {
        AppLogger.filters()
    }
}
