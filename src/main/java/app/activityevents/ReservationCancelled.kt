/*
 * Data class carrying a cancellation message, passed on to TextContent.
 */
package app.activityevents

import app.logging.AppLogger

data class ReservationCancelled(
    override val message: String
) : TextContent(message) {

    init {
        AppLogger.debug()
    }

}
