/*
 * Text content whose text returns the message given at construction, logging each creation.
 */
package app.activityevents

import app.logging.AppLogger

data class AddonsFlowSucceeded (
        override val message: String
) : TextContent(message) {
    init {
        AppLogger.logCreated()
    }

        override val text: String
                get() = message

}
