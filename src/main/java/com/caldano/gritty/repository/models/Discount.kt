/*
 * Immutable discount record, and every construction calls AppLogger.log() with no arguments.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class Discount(
    val name: String?,
    val amount: Double?,
    val amountTotal: String?,
    val code: String?,
    val isAutomatic: Boolean
) {
    init {
        AppLogger.log()
    }
}
