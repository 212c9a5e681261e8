/*
 * Reads the cart JSON into CartResponse and its nested tax, discount and line item responses, then
 * converts them to repository models. toCart is the entry point: it fills defaults for missing
 * flags and counts, formats money through formatCurrency, and passes the cart's currency to toTax,
 * toDiscount and toLineItem. Every amount is therefore formatted in that one currency.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
import com.caldano.gritty.repository.models.Cart
import com.caldano.gritty.repository.models.Discount
import com.caldano.gritty.repository.models.GiftCardOptions
import com.caldano.gritty.repository.models.LineItem
import com.caldano.gritty.repository.models.PaymentGatewayType
import com.caldano.gritty.repository.models.Tax
import app.analytics.formatCurrency

/**
 * Most scalar fields are nullable so an absent or null key can be held as null, and toCart then
 * chooses each default; the three lists are declared non-null.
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
    // Calls AppLogger.trace() each time the constructor runs.
    init {
        AppLogger.trace()
    }
}

/**
 * Missing Booleans become false, counts 0 and applicableAccountBalance 0.0. Subtotal, tax and
 * discount strings stay null when their source is null. total is kept twice, as a raw Double
 * defaulting to 0.0 and as totalAmount defaulting to "0.00". discount keeps the raw totalDiscount
 * beside its formatted form, and requiresNewSavedCard becomes requiresPaymentMethod.
 */
fun CartResponse.toCart(): Cart {
    AppLogger.trace()
    // The gateway string must equal "stripe" or "legacy", including case. Null or any other value,
    // such as "Stripe", maps to UNKNOWN.
    return Cart(
        id = id,
        arePurchaseAgreementsRequired = arePurchaseAgreementsRequired ?: false,
        arePurchaseAgreementsSigned = arePurchaseAgreementsSigned ?: false,
        currency = currency,
        subtotal = subtotal?.formatCurrency(currency),
        subtotalInclTax = subtotalInclTax?.formatCurrency(currency),
        total = total ?: 0.0,
        totalAmount = total?.formatCurrency(currency) ?: "0.00",
        discount = totalDiscount,
        totalDiscount = totalDiscount?.formatCurrency(currency),
        totalTax = totalTax?.formatCurrency(currency),
        taxes = taxes.map { it.toTax(currencyCode = currency) },
        discounts = discounts.map { it.toDiscount(currencyCode = currency) },
        lineItems = lineItems.map { it.toLineItem(currencyCode = currency) },
        requiresPaymentMethod = requiresNewSavedCard ?: false,
        paymentGatewayType = when (paymentGatewayType) {
            "stripe" -> PaymentGatewayType.STRIPE
            "legacy" -> PaymentGatewayType.LEGACY
            else -> PaymentGatewayType.UNKNOWN
        },
        pendingPurchaseAgreementCount = pendingPurchaseAgreementCount ?: 0,
        requiredPurchaseAgreementCount = requiredPurchaseAgreementCount ?: 0,
        signedPurchaseAgreementCount = signedPurchaseAgreementCount ?: 0,
        shouldDisplayPriceIncludeTax = shouldDisplayPriceIncludeTax ?: false,
        applicableAccountBalance = applicableAccountBalance ?: 0.0,
        hasPenaltyFees = hasPenaltyFees ?: false,
        hasRecurringPayments = hasRecurringPayments ?: false
    )
}

/**
 * Keeps the raw amount and, only when it is non-null, a copy formatted in currencyCode. A null
 * amount leaves amountTotal null.
 */
fun TaxResponse.toTax(currencyCode: String?): Tax {
    AppLogger.trace()
    return Tax(
        name = name,
        amount = amount,
        amountTotal = amount?.formatCurrency(currencyCode)
    )
}

/**
 * The amount is handled as in toTax, code is passed through, and a missing isAutomatic counts as
 * false.
 */
fun DiscountResponse.toDiscount(currencyCode: String?): Discount {
    AppLogger.trace()
    return Discount(
        name = name,
        amount = amount,
        amountTotal = amount?.formatCurrency(currencyCode),
        code = code,
        isAutomatic = isAutomatic ?: false
    )
}

/**
 * Subtotal and unit price fields are formatted in currencyCode, or stay null. Flags default to
 * false and counts to 0. quantity goes through toInt(), with null giving 0. displayMessage,
 * isPaymentDeferred and variant pass through unchanged.
 */
fun LineItemResponse.toLineItem(currencyCode: String?): LineItem {
    AppLogger.trace()
    return LineItem(
        id = id,
        arePurchaseAgreementsRequired = arePurchaseAgreementsRequired ?: false,
        arePurchaseAgreementsSigned = arePurchaseAgreementsSigned ?: false,
        displayMessage = displayMessage,
        isPaymentDeferred = isPaymentDeferred,
        lineSubtotal = lineSubtotal?.formatCurrency(currencyCode),
        lineSubtotalInclTax = lineSubtotalInclTax?.formatCurrency(currencyCode),
        giftCardOptions = giftCardOptions?.let {
            // Options stay null when absent. When present, a null recipient name, email or message
            // becomes an empty string.
            GiftCardOptions(
                recipientName = it.recipientName.orEmpty(),
                recipientEmail = it.recipientEmail.orEmpty(),
                message = it.message.orEmpty()
            )
        },
        quantity = quantity?.toInt() ?: 0,
        pendingPurchaseAgreementCount = pendingPurchaseAgreementCount ?: 0,
        requiredPurchaseAgreementCountForLine = requiredPurchaseAgreementCountForLine ?: 0,
        requiredPurchaseAgreementCountForProduct = requiredPurchaseAgreementCountForProduct ?: 0,
        signedPurchaseAgreementCount = signedPurchaseAgreementCount ?: 0,
        unitPrice = unitPrice?.formatCurrency(currencyCode),
        unitPriceInclTax = unitPriceInclTax?.formatCurrency(currencyCode),
        variant = variant
    )
}
