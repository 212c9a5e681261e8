package com.caldano.gritty.api.models

import A4.c_2
import app.logging.AppLogger

/**
 * Both fields are non-null with no defaults, so each must be supplied.
 */
data class FieldLabelResponse(
    @c_2("field") val field: String,
    @c_2("label") val label: String
) {
    init { AppLogger.log() }
}
