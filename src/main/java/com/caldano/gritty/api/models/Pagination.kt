package com.caldano.gritty.api.models

import A4.c_2
import logging.Logger

/**
 * Unlike OrderResponse, every field here is a non-null Int.
 */
data class Pagination (@c_2("page")
                  val page: Int,
                  @c_2("pages")
                  val pages: Int,
                  @c_2("count")
                  val count: Int) {
    init {
        Logger.log()
    }
}
