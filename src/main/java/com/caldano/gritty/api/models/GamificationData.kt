/*
 * One entry per app_id and medium; its tiles_carousel list is what buildGamificationComponents
 * converts to UI tiles.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger

data class GamificationData(

    @SerializedName("app_id") val appId: String,

    @SerializedName("medium") val medium: String,

    @SerializedName("tiles_carousel")
    val tilesCarousel: List<TileCarousel>

) {
    init { AppLogger.log() }
}
