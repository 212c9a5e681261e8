package com.caldano.gritty.api.models

import A4.c_2
import app.logging.AppLogger

/**
 * All three fields are non-null and have no defaults.
 */
data class GamificationData(

    @c_2("app_id") val appId: String,

    @c_2("medium") val medium: String,

    @c_2("tiles_carousel")
    val tilesCarousel: List<TileCarousel>

) {
    init { AppLogger.log() }
}
