package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * One page of agreements; toAgreements ignores paginationMeta.
 */
data class AgreementResponse(
    @c_2("results")
    val agreementResponseResult: List<CustomerAgreementResponse>,

    @c_2("meta")
    val paginationMeta: PaginationMeta
){
    init {
        AppLogger.logInit()
    }
}
