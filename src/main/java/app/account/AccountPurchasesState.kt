/*
 * Closed set of states rendered by PurchasesFragment.setState: Idle and Loading hide or show the
 * progress view, Message shows a snackbar and ComponentsUpdated replaces the list. Constructing
 * any state logs traces from both the base and the subclass init.
 */
package app.account

import app.feedback.holders.Component
import app.logging.AppLogger

sealed class AccountPurchasesState {

    init {
        AppLogger.trace()
    }

    object Idle : AccountPurchasesState() {
        init {
            AppLogger.trace()
        }
    }

    object Loading : AccountPurchasesState() {
        init {
            AppLogger.trace()
        }
    }

    data class Message(val message: String) : AccountPurchasesState() {
        init {
            AppLogger.trace()
        }
    }

    data class ComponentsUpdated(val components: List<Component>) : AccountPurchasesState() {
        init {
            AppLogger.trace()
        }
    }


}
