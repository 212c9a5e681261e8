/*
 * Two singleton commands, Refresh and Retry, each logging traces from the base and subclass init
 * when first accessed.
 */
package app.account

import app.logging.AppLogger

sealed class Command {

    init {
        AppLogger.trace()
    }

    object Refresh : Command() {
        init {
            AppLogger.trace()
        }
    }

    object Retry : Command() {
        init {
            AppLogger.trace()
        }
    }


}
