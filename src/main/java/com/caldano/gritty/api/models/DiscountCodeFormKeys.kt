/*
 * Holds the code field's JSON key as a compile-time constant, so annotations can reference it.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
object DiscountCodeFormKeys {
    const val CODE = "code"

    init {
        AppLogger.log()
    }
}
