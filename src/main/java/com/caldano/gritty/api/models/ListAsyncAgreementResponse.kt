/*
 * Holds one page of agreement results from JSON, with paging data under the meta key; constructing
 * it calls Logger.build().
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger as Logger
import com.google.gson.annotations.SerializedName as Json

data class ListAsyncAgreementResponse(
    @Json("results") val results: List<AsyncAgreementResponse>,
    @Json("meta") val paginationMeta: PaginationMeta
) {
    init {
        Logger.build()
    }
}
