/*
 * Describes the display content of a Component: type, text, size, colours and icon shape. All are
 * nullable strings that are left uninterpreted here.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class Content(
    @SerializedName("type")
    val type: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("size")
    val size: String?,
    @SerializedName("icon_color")
    val iconColor: String?,
    @SerializedName("background_color")
    val backgroundColor: String?,
    @SerializedName("icon_shape")
    val iconShape: String?,
){
    init {
        AppLogger.log()
    }

}
