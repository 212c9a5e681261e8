/*
 * Defines the two inputs to GooglePayCheckoutHandler.dispatch: a reset action, and an action that
 * starts payment polling for a cart id.
 */
package app.googlepay

import app.logging.AppLogger

sealed class GooglePayCheckoutAction {
    init {
        AppLogger.logCreated()
    }

    object InitAction : GooglePayCheckoutAction() {
        init {
            AppLogger.logCreated()
        }
    }
    data class PresentForGooglePayPaymentAction(val cartId: String) : GooglePayCheckoutAction() {
        init {
            AppLogger.logCreated()
        }
    }
}
