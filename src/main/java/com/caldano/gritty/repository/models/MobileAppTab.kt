/*
 * Holds the display fields for one tab and calls AppLogger.log on every construction.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class MobileAppTab(
    val isActive: Boolean,
    val pageName: String?,
    val pageUrl: String?,
    val tabName: String?,
    val icon: String?
) {
    init {
        AppLogger.log()
    }
}
