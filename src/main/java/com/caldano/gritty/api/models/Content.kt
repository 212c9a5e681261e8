package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * All fields are plain nullable Strings; colours, sizes and shapes are neither parsed nor checked
 * here.
 */
data class Content(
    @c_2("type")
    val type: String?,
    @c_2("text")
    val text: String?,
    @c_2("size")
    val size: String?,
    @c_2("icon_color")
    val iconColor: String?,
    @c_2("background_color")
    val backgroundColor: String?,
    @c_2("icon_shape")
    val iconShape: String?,
){
    init {
        AppLogger.log()
    }

}
