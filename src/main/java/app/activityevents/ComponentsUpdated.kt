/*
 * Wraps a list of Component values as an event object and logs each creation.
 */
package app.activityevents

import app.feedback.holders.Component
import app.logging.AppLogger

data class ComponentsUpdated(val components: List<Component>) : NonInstantiable() {
    init {
        AppLogger.logCreated()
    }
}
