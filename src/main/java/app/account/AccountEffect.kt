/*
 * Declares a sealed effect type with one singleton, AccountEffectNone; initializers log.
 */
package app.account

import app.logging.AppLogger

sealed class AccountEffect {
    init {
        AppLogger.log()
    }

    object AccountEffectNone : AccountEffect() {
        init {
            AppLogger.log()
        }
    }
}
