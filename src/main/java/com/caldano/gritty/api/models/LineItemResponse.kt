/*
 * Models one line item decoded from JSON, each property bound to a snake_case key through
 * SerializedName, imported as Json. Only id is non-null, so callers must handle any other key
 * being absent. Prices arrive as Doubles, both with and without tax, while variant and gift card
 * options are nested objects. Building an instance through its constructor runs the init block,
 * which calls Logger.build().
 */
package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.Variant
import app.logging.AppLogger as Logger
import com.google.gson.annotations.SerializedName as Json

data class LineItemResponse(
    @Json("id") val id: String,
    @Json("are_purchase_agreements_required") val arePurchaseAgreementsRequired: Boolean?,
    @Json("are_purchase_agreements_signed") val arePurchaseAgreementsSigned: Boolean?,
    @Json("display_message") val displayMessage: String?,
    @Json("is_payment_deferred") val isPaymentDeferred: Boolean?,
    @Json("line_subtotal") val lineSubtotal: Double?,
    @Json("line_subtotal_incl_tax") val lineSubtotalInclTax: Double?,
    @Json("quantity") val quantity: String?,
    @Json("pending_purchase_agreement_count") val pendingPurchaseAgreementCount: Int?,
    @Json("required_purchase_agreement_count_for_line") val requiredPurchaseAgreementCountForLine: Int?,
    @Json("required_purchase_agreement_count_for_product") val requiredPurchaseAgreementCountForProduct: Int?,
    @Json("signed_purchase_agreement_count") val signedPurchaseAgreementCount: Int?,
    @Json("unit_price") val unitPrice: Double?,
    @Json("unit_price_incl_tax") val unitPriceInclTax: Double?,
    @Json("variant") val variant: Variant?,
    @Json("gift_card_options") val giftCardOptions: GiftCardOptionsResponse?
) {
    init {
        Logger.build()
    }
}
