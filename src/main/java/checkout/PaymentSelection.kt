/*
 * Models the chosen payment as either the shared NoPayment object or a SelectedPayment that wraps
 * one PaymentOption, and each one logs a trace when created.
 */
package checkout

import com.caldano.gritty.repository.models.PaymentOption
import app.logging.AppLogger as TraceLogger
sealed class PaymentSelection {
    init {
        TraceLogger.trace()
    }

    object NoPayment: PaymentSelection() {
        init {
            TraceLogger.trace()
        }
    }

    data class SelectedPayment(val payment: PaymentOption): PaymentSelection() {
        init {
            TraceLogger.trace()
        }
    }
}
