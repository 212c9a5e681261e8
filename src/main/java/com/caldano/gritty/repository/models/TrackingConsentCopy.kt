/*
 * Carries versioned consent text: banner, settings and per-category descriptions, plus a list of
 * performance tracker names.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class TrackingConsentCopy(
    val version: String,
    val banner: String,
    val settings: String,
    val essential: String,
    val performance: String,
    val performanceTrackers: List<String>
) {
    init {
        AppLogger.log()
    }
}
