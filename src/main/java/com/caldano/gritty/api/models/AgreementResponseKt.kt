/*
 * Converts a deserialized agreement page into repository Agreement models. The pagination metadata
 * is dropped, and each customer's pending signatures are mapped one to one.
 */
@file:JvmName("AgreementResponseKt")

package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.Agreement
import com.caldano.gritty.repository.models.PendingAgreementSignature
import app.logging.AppLogger
fun AgreementResponse.toAgreements(): List<Agreement> {
    AppLogger.logCall()
    // The output keeps the order and count of results, so an empty page yields an empty list.
    return agreementResponseResult.map { agreementResponse ->
        AppLogger.verbose { "map: agreementResponse=$agreementResponse" }
        Agreement(agreementResponse.customerId,
            agreementResponse.customerEmail,
            agreementResponse.customerName,
            agreementResponse.pendingSignatures.map {
                // Fields are passed by position, so their order must match the
                // PendingAgreementSignature constructor's parameters.
                PendingAgreementSignature(it.cartLineId,
                    it.locationId,
                    it.locationName,
                    it.productId,
                    it.productName,
                    it.purchaseAgreementId,
                    it.purchaseAgreementName,
                    it.purchaseAgreementRequirementId,
                    it.purchaseAgreementUrl)
            }
        )
    }
}
