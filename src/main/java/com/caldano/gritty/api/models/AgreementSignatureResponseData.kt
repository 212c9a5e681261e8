/*
 * Gson model for a single purchase agreement signature, with the signing time kept as a raw
 * string.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * toAgreementSignatures does not carry this id into AgreementSignature.
 */
data class AgreementSignatureResponseData(
    @SerializedName("id")
    val id: String,

    @SerializedName("agreement_id")
    val agreementId: String,

    @SerializedName("broker_id")
    val brokerId: String,

    @SerializedName("signed_datetime")
    val signedDateTime: String,

    @SerializedName("user_id")
    val userId: String
){
    init {
        AppLogger.logInit()
    }
}
