package app.activityevents

import app.logging.AppLogger

/**
 * The init block runs for each instance, including those made through copy().
 */
data class ComponentsUpdated(val components: List<ComponentEntity>) : NonInstantiable() {
    init {
        AppLogger.logCreated()
    }
}
