package com.caldano.gritty.api.models

import logging.Logger
import serialization.Json

/**
 * Both results and meta are non-null, so each page must carry both.
 */
data class ListAsyncAgreementResponse(
    @Json("results") val results: List<AsyncAgreementResponse>,
    @Json("meta") val paginationMeta: PaginationMeta
) {
    init {
        Logger.build()
    }
}
