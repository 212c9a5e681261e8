/*
 * Request body for changing a line item's quantity. Its JSON keys come from
 * UpdateLineItemFormKeys, so the names stay in step.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger as Logger
import com.google.gson.annotations.SerializedName

data class UpdateLineItemForm(
    @SerializedName(UpdateLineItemFormKeys.LINE_ITEM_ID) val itemId: String,
    @SerializedName(UpdateLineItemFormKeys.QUANTITY) val quantity: Int,
) {
    init {
        Logger.log()
    }
}
