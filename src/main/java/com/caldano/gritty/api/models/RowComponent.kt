/*
 * Pairs a component string with its Content, read by Gson from the keys "component" and "content".
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class RowComponent(
    @SerializedName("component")
    val component: String,
    @SerializedName("content")
    val content: Content
) {
    init {
        AppLogger.trace()
    }
}
