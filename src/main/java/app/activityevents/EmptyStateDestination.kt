package app.activityevents

import app.logging.AppLogger

/** The view state for a list with nothing to show. */
object EmptyStateDestination : NonInstantiable() {
    init {
        AppLogger.log()
    }
}
