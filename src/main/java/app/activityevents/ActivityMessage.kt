/*
 * Wraps an activity message as text content, optionally flagged as an upcoming reservation and
 * carrying a check-in dialog type.
 */
package app.activityevents

import app.locationselect.CheckInDialog
import app.logging.AppLogger

data class ActivityMessage(
    override val message: String,
    val isUpcomingReservation: Boolean = false,
    val dialogType: CheckInDialog? = null
) : TextContent(message) {
    init {
        AppLogger.logCreated()
    }

    override val text: String
        get() = message
}
