/*
 * Declares a sealed action type with one singleton, Retrieve; each initializer logs.
 */
package app.account

import app.logging.AppLogger

sealed class AboutAction {
    init {
        AppLogger.log()
    }

    object Retrieve : AboutAction() {
        init {
            AppLogger.log()
        }
    }
}
