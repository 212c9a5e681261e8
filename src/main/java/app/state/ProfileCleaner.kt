package app.state

import views.ViewTracker

/**
 * Forgets the screen the old session was on, so the new session's records start without one.
 */
object ProfileCleaner {
    fun clear() {
        ViewTracker.clear()
    }
}
