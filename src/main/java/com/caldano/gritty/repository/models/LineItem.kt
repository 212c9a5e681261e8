/*
 * Record for one purchase line: optional price strings, quantity, purchase-agreement counts and
 * flags, optional gift-card options and variant.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class LineItem(
    val id: String,
    val arePurchaseAgreementsRequired: Boolean,
    val arePurchaseAgreementsSigned: Boolean,
    val displayMessage: String?,
    val isPaymentDeferred: Boolean?,
    val lineSubtotal: String?,
    val lineSubtotalInclTax: String?,
    val giftCardOptions: GiftCardOptions?,
    val quantity: Int,
    val pendingPurchaseAgreementCount: Int,
    val requiredPurchaseAgreementCountForLine: Int,
    val requiredPurchaseAgreementCountForProduct: Int,
    val signedPurchaseAgreementCount: Int,
    val unitPrice: String?,
    val unitPriceInclTax: String?,
    val variant: Variant?
)  {
    /**
     * Also runs on every copy() call, because copy builds a new instance through this constructor.
     */
    init {
        AppLogger.logInit()
    }

}
