package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Every field is a non-null string; signedDateTime stays unparsed text.
 */
data class AgreementSignatureResponseData(
    @c_2("id")
    val id: String,

    @c_2("agreement_id")
    val agreementId: String,

    @c_2("broker_id")
    val brokerId: String,

    @c_2("signed_datetime")
    val signedDateTime: String,

    @c_2("user_id")
    val userId: String
){
    init {
        AppLogger.logInit()
    }
}
