/*
 * Maps each response signature, in order, to a repository AgreementSignature built by position
 * from agreement, broker, signed time and user. The signature id is dropped.
 */
@file:JvmName("AgreementSignatureResponseKt")

package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.AgreementSignature
import app.logging.AppLogger
fun AgreementSignatureResponse.toAgreementSignatures(): List<AgreementSignature> {
    AppLogger.logCall()
    return agreementResponseResult.map {
        AgreementSignature(
            it.agreementId,
            it.brokerId,
            it.signedDateTime,
            it.userId
        )
    }
}
