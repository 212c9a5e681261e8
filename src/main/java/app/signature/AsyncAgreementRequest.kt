/*
 * Wraps the asynchronous signing request for a purchase agreement signature id, logging at verbose
 * level when created.
 */
package app.signature

import app.logging.AppLogger
import com.caldano.gritty.repository.models.AsyncAgreementSignatureBody

sealed class AsyncAgreementRequest {
    data class SignAgreement(val purchaseAgreementSignatureId: String, val signingBody: AsyncAgreementSignatureBody) : AsyncAgreementRequest() {
        init {
            AppLogger.verbose()
        }
    }
}
