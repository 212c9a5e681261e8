package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * component stays a raw String, so any value is accepted here.
 */
data class RowComponent(
    @c_2("component")
    val component: String,
    @c_2("content")
    val content: Content
) {
    init {
        AppLogger.trace()
    }
}
