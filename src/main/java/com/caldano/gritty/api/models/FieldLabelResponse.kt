/*
 * Gson maps the JSON keys field and label onto this pair of a form field and its display label.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger

data class FieldLabelResponse(
    @SerializedName("field") val field: String,
    @SerializedName("label") val label: String
) {
    init { AppLogger.log() }
}
