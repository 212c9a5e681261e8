/*
 * Declares a sealed event type with one singleton, AccountEventNone; initializers log.
 */
package app.account

import app.logging.AppLogger

sealed class AccountEvent {
    init {
        AppLogger.log()
    }

    object AccountEventNone : AccountEvent() {
        init {
            AppLogger.log()
        }
    }
}
