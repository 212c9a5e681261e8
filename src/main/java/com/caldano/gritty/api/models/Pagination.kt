/*
 * Holds paging counters that Gson decodes from the keys page, pages and count; each is declared as
 * a non-null Int.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
data class Pagination (@SerializedName("page")
                  val page: Int,
                  @SerializedName("pages")
                  val pages: Int,
                  @SerializedName("count")
                  val count: Int) {
    init {
        Logger.log()
    }
}
