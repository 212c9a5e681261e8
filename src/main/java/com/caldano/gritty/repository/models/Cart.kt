/*
 * Immutable cart model holding totals, some as Double and some as String, plus tax, discount and
 * line item lists, purchase agreement counts and payment flags. Its only behaviour is the init
 * block, which runs each time an instance is built, copy() included.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class Cart(
    val id: String,
    val arePurchaseAgreementsRequired: Boolean,
    val arePurchaseAgreementsSigned: Boolean,
    val currency: String?,
    val subtotal: String?,
    val subtotalInclTax: String?,
    val total: Double,
    val totalAmount: String,
    val discount: Double?,
    val totalDiscount: String?,
    val totalTax: String?,
    val taxes: List<Tax>,
    val discounts: List<Discount>,
    val lineItems: List<LineItem>,
    val requiresPaymentMethod: Boolean,
    val paymentGatewayType: PaymentGatewayType,
    val pendingPurchaseAgreementCount: Int,
    val requiredPurchaseAgreementCount: Int,
    val signedPurchaseAgreementCount: Int,
    val shouldDisplayPriceIncludeTax: Boolean,
    val applicableAccountBalance: Double,
    val hasPenaltyFees: Boolean,
    val hasRecurringPayments: Boolean
){
    init {
        AppLogger.filters()
    }
}
