/*
 * Gson wrapper for the list of purchase agreement signatures read from the
 * "purchase_agreement_signatures" key.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class AgreementSignatureResponse(
    @SerializedName("purchase_agreement_signatures")
    val agreementResponseResult: List<AgreementSignatureResponseData>
){
    init {
        AppLogger.logInit()
    }
}
