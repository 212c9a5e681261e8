package app.activityevents

import app.logging.AppLogger as Logger
/**
 * Sealed, so subclasses must share this package and module. message is open so that subclasses
 * can override it.
 */
sealed class TextContent(
    open val message: String
) {
    init {
        Logger.logCreate()
    }

    /** The text shown for the event; the message unless a subclass says otherwise. */
    open val text: String
        get() = message
}
