/*
 * Holds one purchase agreement signature read by Gson, with each snake_case JSON key bound to a
 * property; only the URL and the signed time are nullable.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName as Json

data class PurchaseSignatureResponse(
    @Json("purchase_agreement_signature_id")
    val purchaseAgreementSignatureId: String,
    @Json("purchase_agreement_signature_url")
    val purchaseAgreementSignatureUrl: String?,
    @Json("fulfillment_location")
    val fulfillmentLocation: String,
    @Json("name")
    val name: String,
    @Json("is_signed")
    val isSigned: Boolean,
    @Json("signed_datetime")
    val signedDateTime: String?,
    @Json("product_name")
    val productName: String
) {
    /**
     * Calls AppLogger.logCreated each time an instance is constructed.
     */
    init {
        AppLogger.logCreated()
    }
}
