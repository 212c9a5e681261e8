/*
 * Holds the validation messages for a line-item update: one list per form field plus non-field
 * errors. Each list stays empty when its key is absent.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger as Logger
import com.google.gson.annotations.SerializedName

data class UpdateLineItemErrors(
    override val non_field_errors: List<String> = emptyList(),
    @SerializedName("line_item_id") val itemIdErrors: List<String> = emptyList(),
    @SerializedName("quantity") val quantityErrors: List<String> = emptyList(),
) : FormErrors {
    init {
        Logger.log()
    }
}
