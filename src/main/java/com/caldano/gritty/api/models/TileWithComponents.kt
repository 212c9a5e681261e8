/*
 * Holds a tile's UiComponent list and logs each construction through AppLogger.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger as Logger
data class TileWithComponents(
    val components: List<UiComponent>
) {
    init {
        Logger.logInit()
    }
}
