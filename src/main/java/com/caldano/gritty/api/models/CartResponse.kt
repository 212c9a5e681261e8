package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger

/**
 * Cart as returned by the server. Amounts are Doubles, and most fields are nullable, so callers
 * must handle a missing value rather than rely on a default.
 */
data class CartResponse(

    @SerializedName("id")
    val id: String,

    @SerializedName("are_purchase_agreements_required")
    val arePurchaseAgreementsRequired: Boolean?,

    @SerializedName("are_purchase_agreements_signed")
    val arePurchaseAgreementsSigned: Boolean?,

    @SerializedName("currency")
    val currency: String?,

    @SerializedName("subtotal")
    val subtotal: Double?,

    @SerializedName("subtotal_incl_tax")
    val subtotalInclTax: Double?,

    @SerializedName("total")
    val total: Double?,

    @SerializedName("total_discount")
    val totalDiscount: Double?,

    @SerializedName("total_tax")
    val totalTax: Double?,

    @SerializedName("taxes")
    val taxes: List<TaxResponse>,

    @SerializedName("discounts")
    val discounts: List<DiscountResponse>,

    @SerializedName("line_items")
    val lineItems: List<LineItemResponse>,

    @SerializedName("requires_new_saved_card")
    val requiresNewSavedCard: Boolean?,

    @SerializedName("payment_gateway_type")
    val paymentGatewayType: String?,

    @SerializedName("pending_purchase_agreement_count")
    val pendingPurchaseAgreementCount: Int?,

    @SerializedName("required_purchase_agreement_count")
    val requiredPurchaseAgreementCount: Int?,

    @SerializedName("signed_purchase_agreement_count")
    val signedPurchaseAgreementCount: Int?,

    @SerializedName("should_display_price_include_tax")
    val shouldDisplayPriceIncludeTax: Boolean?,

    @SerializedName("applicable_account_balance")
    val applicableAccountBalance: Double?,

    @SerializedName("has_penalty_fees")
    val hasPenaltyFees: Boolean?,

    @SerializedName("has_recurring_payments")
    val hasRecurringPayments: Boolean?
) {
    // Runs on every construction, including copy(), so each copied cart also logs a trace.
    init {
        AppLogger.trace()
    }
}
