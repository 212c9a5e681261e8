/*
 * Wraps a Pagination value, read from the JSON key "pagination", as the meta of a ResponseMeta.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName

data class PaginationMeta(
  @SerializedName("pagination") override val meta: Pagination
    ) :ResponseMeta<Pagination> {
  init {
    AppLogger.construct()
  }
}
