/*
 * Gson model of a cart line with a pending purchase agreement signature, naming the line, its
 * location, its product and the agreement.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * All nine fields are non-null strings, tying the cart line to the agreement's id, requirement id,
 * display name and URL.
 */
data class PendingAgreementSignatureResponse(
    @SerializedName("cart_line_id") val cartLineId: String,
    @SerializedName("location_id") val locationId: String,
    @SerializedName("location_name") val locationName: String,
    @SerializedName("product_id") val productId: String,
    @SerializedName("product_name") val productName: String,
    @SerializedName("purchase_agreement_id") val purchaseAgreementId: String,
    @SerializedName("purchase_agreement_name") val purchaseAgreementName: String,
    @SerializedName("purchase_agreement_requirement_id") val purchaseAgreementRequirementId: String,
    @SerializedName("purchase_agreement_url") val purchaseAgreementUrl: String
) {
    init {
        AppLogger.log()
    }
}
