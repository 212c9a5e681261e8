/*
 * Sealed base class with no members whose construction only logs creation.
 */
package app.activityevents

import app.logging.AppLogger as Logger
sealed class UtilityBase {
    init {
        Logger.logCreate()
    }
}
