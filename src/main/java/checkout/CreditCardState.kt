/*
 * States for card operations: a failure message, field validation errors, idle, loading,
 * dismissed, and the results of adding, updating or retrieving a card.
 */
package checkout

import com.caldano.gritty.repository.models.CreditCard
import app.logging.AppLogger as Logger
import app.validation.FieldError
sealed class CreditCardState {
    init {
        Logger.log()
    }

    data class Error(val message: String) : CreditCardState() {
        init {
            Logger.log()
        }
    }

    data class Invalid(val validationErrors: Set<FieldError>) : CreditCardState() {
        init {
            Logger.log()
        }
    }

    /**
     * An object initializes once on first access, so its logging runs once rather than on each
     * use.
     */
    object Idle : CreditCardState() {
        init {
            Logger.log()
        }
    }

    object Loading : CreditCardState() {
        init {
            Logger.log()
        }
    }

    object Dismissed : CreditCardState() {
        init {
            Logger.log()
        }
    }

    /**
     * The added card is nullable, unlike the card carried by the update and retrieve states.
     */
    data class SuccessAdded(val card: CreditCard?) : CreditCardState() {
        init {
            Logger.log()
        }
    }

    data class SuccessUpdated(val creditCard: CreditCard) : CreditCardState() {
        init {
            Logger.log()
        }
    }

    data class Retrieved(val creditCard: CreditCard) : CreditCardState() {
        init {
            Logger.log()
        }
    }
}
