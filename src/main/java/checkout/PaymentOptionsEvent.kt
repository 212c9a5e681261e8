/*
 * Models payment-option updates as a closed set: a replacement list of option components, or a
 * singleton cleared signal.
 */
package checkout

import app.logging.AppLogger as Logger
import com.caldano.gritty.ui.components.PaymentOptionComponent
sealed class PaymentOptionsEvent {
    init { Logger.log() }

    data class PaymentOptionsUpdate(val payments: List<PaymentOptionComponent>) : PaymentOptionsEvent() {
        init { Logger.log() }
    }

    object Cleared : PaymentOptionsEvent() {
        init { Logger.log() }
    }
}
