package app.activityevents

import app.logging.AppLogger as Logger
/**
 * Sealed, so subclasses must share this package and module. text is open so that subclasses can
 * override it.
 */
sealed class TextContent(
    open val text: String
) {
    init {
        Logger.logCreate()
    }
}
