package checkout

import com.caldano.gritty.repository.models.Cart
import com.caldano.gritty.repository.models.Reservation
import app.logging.AppLogger as TraceLogger
/**
 * Each subclass runs this trace before its own init, so every new state is traced twice; object
 * states trace only on first access.
 */
sealed class PaymentState {
    init {
        TraceLogger.trace()
    }

    /**
     * Object states are single instances, so every emission of one compares equal to the last.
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
     * Error, ErrorState, ErrorSpotState and PurchaseFailure all carry just a message but are
     * distinct types, so a when over PaymentState must handle each.
     */
    data class Error(val message: String) : PaymentState() {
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

    data class PurchaseFailure(val message: String) : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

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

    object Submitting : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    data class SuccessfulReservation(val reservation: Reservation) : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }

    data class PaymentMethodUpdated(val paymentName: String, val hasPaymentMethod: Boolean) :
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

    data class PrimaryActionState(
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

    /**
     * Only isGooglePayAvailable must be passed; any field left out takes its default.
     */
    data class GooglePayInitialized(
        val country: String = "",
        val isGooglePayAvailable: Boolean,
        val clientSecret: String = "",
        val publishableApiKey: String = "",
        val stripePaymentIntentId: String = "",
        val errorMessage: String = "",
    ) : PaymentState() {
        init {
            TraceLogger.trace()
        }
    }
}
