/*
 * Lists the states a payment screen can show: two stateless singletons, Dismissed and Idle, two
 * states holding a list of CreditCardComponent, and an error carrying a message. Each singleton
 * runs its init block once, on first access.
 */
package checkout

import app.logging.AppLogger as Logger
import com.caldano.gritty.ui.components.CreditCardComponent
sealed class PaymentUiState {
    init {
        Logger.log()
    }

    object Dismissed : PaymentUiState() {
        init {
            Logger.log()
        }
    }

    object Idle : PaymentUiState() {
        init {
            Logger.log()
        }
    }

    data class PaymentMethodUpdate(val payments: List<CreditCardComponent>) : PaymentUiState() {
        init {
            Logger.log()
        }
    }

    data class Success(val payments: List<CreditCardComponent>) : PaymentUiState() {
        init {
            Logger.log()
        }
    }

    data class Error(val message: String) : PaymentUiState() {
        init {
            Logger.log()
        }
    }
}
