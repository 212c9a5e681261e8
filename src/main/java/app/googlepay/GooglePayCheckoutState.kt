/*
 * Defines the checkout states the handler writes to its callback: singleton states for initial,
 * loading and success, and Error carrying a displayable message.
 */
package app.googlepay

import app.logging.AppLogger

sealed class GooglePayCheckoutState {
    init {
        AppLogger.logCreated()
    }

    object InitialState : GooglePayCheckoutState() {
        init {
            AppLogger.logCreated()
        }
    }

    object LoadingState : GooglePayCheckoutState() {
        init {
            AppLogger.logCreated()
        }
    }
    object SuccessState : GooglePayCheckoutState() {
        init {
            AppLogger.logCreated()
        }
    }

    data class Error(val message: String) : GooglePayCheckoutState() {
        init {
            AppLogger.logCreated()
        }
    }
}
