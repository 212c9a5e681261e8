/*
 * Describes the agreement requests, signing one agreement by id or loading a page of agreements
 * for a customer, product and cart; each construction logs twice, from the base initializer and
 * then the subclass.
 */
package app.signature

import app.logging.AppLogger
import com.caldano.gritty.repository.models.AgreementSignatureBody

sealed class AgreementRequest {
    init {
        AppLogger.verbose()
    }

    data class SignAgreement(val agreementId: String, val signingBody: AgreementSignatureBody): AgreementRequest() {
        init {
            AppLogger.verbose()
        }
    }

    data class LoadAgreement(
        val customerId: String,
        val productId: String,
        val cartId: String,
        val page: Int,
        val isInitialLoad: Boolean = false): AgreementRequest() {
        init {
            AppLogger.verbose()
        }
    }
}
