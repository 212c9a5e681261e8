package app.activityevents

import app.logging.AppLogger

/** The view state while content loads. */
object LoadingStateDestination : NonInstantiable() {
    init {
        AppLogger.log()
    }
}
