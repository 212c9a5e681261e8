package app.activityevents

import app.logging.AppLogger

/** The page's default state, with an empty message. */
object DefaultPageConfig : TextContent("") {
    init {
        AppLogger.log()
    }
}
