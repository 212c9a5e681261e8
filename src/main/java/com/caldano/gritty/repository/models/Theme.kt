/*
 * Holds branding settings: nullable light and dark image strings, Int colors and two display
 * flags.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class Theme(
    val darkLogo: String?,
    val darkMark: String?,
    val isDarkMode: Boolean,
    val isMtAttributionEnabled: Boolean,
    val lightLogo: String?,
    val lightMark: String?,
    val primaryColor: Int,
    val secondaryColor: Int,
    val tabBarImage: String?,
    val primaryForegroundColor: Int,
    val secondaryForegroundColor: Int
) {
    /**
     * Runs for every instance, including copy() results.
     */
    init {
        AppLogger.log()
    }
}
