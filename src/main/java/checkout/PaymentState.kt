/*
 * Lists the payment states as a sealed set of singleton objects and data classes that carry data,
 * so a when over PaymentState can be exhaustive. Creating any subclass runs PaymentState's init
 * first and then its own, and each logs a trace. Objects do this once, on first access, while data
 * classes do it on every construction or copy. The four commented objects near the end declare no
 * init of their own, so they log only the parent trace.
 */
package checkout

import com.caldano.gritty.repository.models.Cart
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.ui.components.LineItemComponent as LineItem
import app.logging.AppLogger as TraceLogger
sealed class PaymentState {
    init {
        TraceLogger.trace()
    }

    /**
     * Idle is a single shared instance, and its init traces only once, the first time it is
     * referenced.
     */
    object Idle : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    object Loading : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    data class CartUpdated(val cart: Cart) : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    data class OtherPaymentUpdated(val message: String, val updateAccountBalance: Boolean) :
        PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    data class LineItemsUpdated(val lineItems: List<LineItem>) : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    /**
     * LoadError, ErrorState, ErrorSpotState and ErrorMessage each hold just one String but are
     * distinct types, so equality and when branches never mix them.
     */
    data class LoadError(val message: String) : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    data class ErrorState(val message: String) : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    object Dismissed : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    object Cancelled : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    data class ErrorMessage(val error: String) : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    /**
     * The balance is kept both as a raw Double and as strings. Equality compares all four fields,
     * so two updates that differ only in the icon flag are not equal.
     */
    data class AccountBalanceUpdated(
        val accountBalanceAmount: Double,
        val accountBalanceTotal: String,
        val paymentTotal: String,
        val enableLimitLocationAccountBalanceIcon: Boolean,
    ) : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    object Processing : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    object Retrying : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    object Verifying : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    object Purchasing : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    /**
     * reservation is nullable, so a successful reservation can be reported without a Reservation
     * object.
     */
    data class SuccessfulReservation(val reservation: Reservation?) : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    data class PaymentMethodUpdated(val label: String, val isValid: Boolean) :
        PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    data class ErrorSpotState(val message: String) : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    /**
     * Only caption is nullable, and title must always be supplied.
     */
    data class TotalsUpdated(
        val title: String,
        val caption: String?,
    ) : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    object Reset : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    /** The cart and the account are loaded. */
    object Loaded : PaymentState()

    /** The order is placed (paid by balance, credits or a card). */
    object PurchaseSuccessful : PaymentState()

    /** The class's payment option for a single-step buy-and-book is known. */
    object PaymentMethodsUpdated : PaymentState()

    /** Google Pay asks to be set up again (after a cancelled or failed Google Pay payment). */
    object InitGooglePay : PaymentState()

    /**
     * Only isStripeConnection must be passed; any field left out takes its default.
     */
    data class GooglePayInitialized(
        val country: String = "",
        val isStripeConnection: Boolean,
        val clientSecret: String = "",
        val stripeApiKey: String = "",
        val stripePaymentIntentId: String = "",
        val error: String = "",
    ) : PaymentState() {
        /**
         * Runs on every construction and every copy(), after PaymentState's init has already
         * logged.
         */
        init {
            TraceLogger.trace()
        }
    }
}
