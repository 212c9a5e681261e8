/*
 * A closed set of states for the payment options screen: four singleton objects with no data, and
 * two data classes that carry a component list or a message text. The fragment matches the
 * singletons by equality and the data classes by type check.
 */
package app.account

import app.logging.AppLogger
import app.feedback.holders.Component as AccountComponent
sealed class AccountPaymentOptionsState {

    init {
        AppLogger.debug()
    }

    object SuccessState : AccountPaymentOptionsState() {
        init {
            AppLogger.debug()
        }
    }

    object ErrorState : AccountPaymentOptionsState() {
        init {
            AppLogger.debug()
        }
    }

    object LoadingState : AccountPaymentOptionsState() {
        init {
            AppLogger.debug()
        }
    }

    object InitialState : AccountPaymentOptionsState() {
        init {
            AppLogger.debug()
        }
    }

    data class ComponentsUpdate(val components: List<AccountComponent>) :
        AccountPaymentOptionsState() {
        init {
            AppLogger.debug()
        }
    }

    data class MessageState(val text: String) : AccountPaymentOptionsState() {
        init {
            AppLogger.debug()
        }
    }
}
