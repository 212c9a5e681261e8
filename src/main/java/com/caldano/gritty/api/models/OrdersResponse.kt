/*
 * Wraps one page of orders: the list under the results key and paging data under the meta key,
 * read into paginationMeta.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
data class OrdersResponse (@SerializedName("results")
                           val results: List<OrderResponse>,
                           @SerializedName("meta")
                           val paginationMeta: PaginationMeta) {
        init {
                Logger.log()
        }
}
