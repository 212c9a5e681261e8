package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Only id is required, and every other field may be null. isSigned arrives as a string, not a
 * boolean.
 */
data class AsyncAgreementResponse(
    @c_2("id")
    val id: String,

    @c_2("agreement_id")
    val agreementId: String?,

    @c_2("broker_id")
    val brokerId: String?,

    @c_2("signature_pdf_url")
    val signaturePdfUrl: String?,

    @c_2("signed_datetime")
    val signedDatetime: String?,

    @c_2("user_id")
    val userId: String?,

    @c_2("is_signed")
    val isSigned: String?,

    @c_2("compiled_agreement_text")
    val compiledAgreementText: String?
){
    init {
        AppLogger.logInit()
    }
}
