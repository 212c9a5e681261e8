package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Each listed signature is converted by toAgreementSignatures.
 */
data class AgreementSignatureResponse(
    @c_2("purchase_agreement_signatures")
    val agreementResponseResult: List<AgreementSignatureResponseData>
){
    init {
        AppLogger.logInit()
    }
}
