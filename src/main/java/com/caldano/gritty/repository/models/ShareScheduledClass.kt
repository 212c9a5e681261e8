/*
 * Holds the strings and layout format for sharing a scheduled class, with start date and time as
 * separate strings.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class ShareScheduledClass(val tenantName: String, val startTime: String, val startDate: String, val locationName: String,
                               val clientUrl: String,
                               val layoutFormat: LayoutFormat) {
    init {
        AppLogger.logCreate()
    }
}
