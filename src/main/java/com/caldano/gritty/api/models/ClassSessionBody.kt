package com.caldano.gritty.api.models

import logging.AppLogger
import serialization.ApiName

/**
 * Request body holding only the class session id, sent as id.
 */
data class ClassSessionBody(
    @ApiName("id")
    val id: String
) {
    init {
        AppLogger.logConstructor()
    }
}
