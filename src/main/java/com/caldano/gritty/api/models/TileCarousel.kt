/*
 * Gson model of a carousel whose JSON "components" array maps to a Component list.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
data class TileCarousel(
    @SerializedName("components")
    val components: List<Component>,
) {
    init {
        Logger.logInit()
    }
}
