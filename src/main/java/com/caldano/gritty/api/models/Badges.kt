/*
 * Badge model carrying text and status strings; the field: target puts each Gson name on the
 * backing field.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class Badges(
    @field:SerializedName("text")
    val text: String,
    @field:SerializedName("status")
    val status: String) {
    init {
        AppLogger.log()
    }
}
