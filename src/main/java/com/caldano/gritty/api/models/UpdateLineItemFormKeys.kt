/*
 * Holds the field names used as the JSON keys of UpdateLineItemForm.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger as Logger
object UpdateLineItemFormKeys {
    const val LINE_ITEM_ID = "line_item_id"
    const val QUANTITY = "quantity"

    init {
        Logger.log()
    }
}
