/*
 * Wraps one signature image file string; each construction logs a trace.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class AsyncAgreementSignatureBody(
    val signatureImageFile: String,
) {
    init {
        AppLogger.trace()
    }
}
