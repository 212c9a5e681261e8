/*
 * Gson model for one page of customer agreement results, together with the pagination metadata
 * returned alongside it.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class AgreementResponse(
    @SerializedName("results")
    val agreementResponseResult: List<CustomerAgreementResponse>,

    @SerializedName("meta")
    val paginationMeta: PaginationMeta
){
    init {
        AppLogger.logInit()
    }
}
