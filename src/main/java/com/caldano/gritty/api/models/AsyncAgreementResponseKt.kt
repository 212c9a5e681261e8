/*
 * Converts signature responses into repository AsyncAgreement models, either from a single wrapped
 * signature or from a list of results. Both paths copy the same eight fields unchanged and in the
 * same positional order.
 */
@file:JvmName("AsyncAgreementResponseKt")

package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.AsyncAgreement
import app.logging.AppLogger
fun AsyncAgreementSignatureResponse.toAsyncAgreement(): AsyncAgreement {
    AppLogger.logCall()
    return AsyncAgreement(
        purchaseAgreementSignature.id,
        purchaseAgreementSignature.agreementId,
        purchaseAgreementSignature.brokerId,
        purchaseAgreementSignature.signaturePdfUrl,
        purchaseAgreementSignature.signedDatetime,
        purchaseAgreementSignature.userId,
        purchaseAgreementSignature.isSigned,
        purchaseAgreementSignature.compiledAgreementText
    )
}

fun ListAsyncAgreementResponse.toAsyncAgreements(): List<AsyncAgreement> {
    AppLogger.logCall()
    // Each result maps to one AsyncAgreement in order, and nullable fields stay null rather than
    // being given defaults.
    return results.map {
        AsyncAgreement(
            it.id,
            it.agreementId,
            it.brokerId,
            it.signaturePdfUrl,
            it.signedDatetime,
            it.userId,
            it.isSigned,
            it.compiledAgreementText
        )
    }
}
