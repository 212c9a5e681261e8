package app.activityevents

import app.logging.AppLogger

/** The view state when the requested content is not there. */
object NotFoundDestination : NonInstantiable() {
    init {
        AppLogger.log()
    }
}
