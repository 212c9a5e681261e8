/*
 * Identifies one cart line whose purchase agreement awaits a signature, with the location, product
 * and agreement IDs, names and URL.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class PendingAgreementSignature(
    val cartLineId: String,
    val locationId: String,
    val locationName: String,
    val productId: String,
    val productName: String,
    val purchaseAgreementId: String,
    val purchaseAgreementName: String,
    val purchaseAgreementRequirementId: String,
    val purchaseAgreementUrl: String
) { init { AppLogger.filters() }
}
