/*
 * Data class passing its message on to TextContent, logged when created.
 */
package app.activityevents

import app.logging.AppLogger

data class HideMaintenanceBanner(override val message: String): TextContent(message) {
    init {
        AppLogger.logCreate()
    }
}
