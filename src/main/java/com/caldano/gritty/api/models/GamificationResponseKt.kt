/*
 * Wraps each TileCarousel's components, mapped through toUiComponent, in one TileWithComponents,
 * keeping carousel order.
 */
@file:JvmName("GamificationResponseKt")

package com.caldano.gritty.api.models

import app.analytics.toUiComponent
import app.logging.AppLogger

fun List<TileCarousel>.buildGamificationComponents(): List<TileWithComponents> {
    AppLogger.logTrace()
    val list = ArrayList<TileWithComponents>()
    this.map {
        // Two carousels with 3 and 0 components give two tiles holding 3 and 0 UI components.
        list.add(TileWithComponents(it.components.map { model ->
            model.toUiComponent()
        }))
    }
    return list
}
