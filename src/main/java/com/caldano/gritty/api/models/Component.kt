package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Every field is nullable, so callers must handle any of them, lists included, being null.
 */
data class Component(
    @c_2("component")
    val component: String?,
    @c_2("component_row")
    val componentRow: List<RowComponent>?,
    @c_2("content")
    val content: Content?,
    @c_2("progress")
    val progressBar: ProgressBar?,
    @c_2("action")
    val action: Action?,
    @c_2("badges")
    val badges: List<Badges>?,
) {
    /**
     * Runs on every construction, including instances made through copy().
     */
    init {
        AppLogger.log()
    }

}
