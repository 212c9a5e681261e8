/*
 * Gson model for one agreement signature record, including its PDF link and compiled agreement
 * text. Only id is declared non-null, so the other fields may be absent, and is_signed is kept as
 * a string rather than a boolean.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class AsyncAgreementResponse(
    @SerializedName("id")
    val id: String,

    @SerializedName("agreement_id")
    val agreementId: String?,

    @SerializedName("broker_id")
    val brokerId: String?,

    @SerializedName("signature_pdf_url")
    val signaturePdfUrl: String?,

    @SerializedName("signed_datetime")
    val signedDatetime: String?,

    @SerializedName("user_id")
    val userId: String?,

    @SerializedName("is_signed")
    val isSigned: String?,

    @SerializedName("compiled_agreement_text")
    val compiledAgreementText: String?
){
    init {
        AppLogger.logInit()
    }
}
