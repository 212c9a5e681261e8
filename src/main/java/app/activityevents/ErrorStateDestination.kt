package app.activityevents

import app.logging.AppLogger

/** The view action for a failed load. */
object ErrorStateDestination : UtilityBase() {
    init {
        AppLogger.log()
    }
}
