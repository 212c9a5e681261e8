package com.caldano.gritty.api.models

import A4.c_2
import logging.Logger

/**
 * One page of orders, with paginationMeta alongside the results.
 */
data class OrdersResponse (@c_2("results")
                           val results: List<OrderResponse>,
                           @c_2("meta")
                           val paginationMeta: PaginationMeta) {
        init {
                Logger.log()
        }
}
