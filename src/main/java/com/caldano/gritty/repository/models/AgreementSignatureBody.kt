/*
 * Groups the cart line, product, requirement, signature image, timestamp and user values for one
 * agreement signature.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class AgreementSignatureBody(
    val cartLineId: String,
    val productId: String,
    val purchaseAgreementRequirementId: String,
    val signatureImageFile: String,
    val timestamp: String,
    val userId: String
) {
    init {
        AppLogger.filters()
    }
}
