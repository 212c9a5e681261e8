/*
 * Gson model that holds the agreement response nested under the purchase_agreement_signature JSON
 * key.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class AsyncAgreementSignatureResponse(
    @SerializedName("purchase_agreement_signature")
    val purchaseAgreementSignature: AsyncAgreementResponse,
) {
    init {
        AppLogger.log()
    }
}
