/*
 * Holds the single initial selection state: the available payment options plus the one currently
 * selected.
 */
package checkout

import com.caldano.gritty.repository.models.PaymentOption
import app.logging.AppLogger as Logger
sealed class PaymentSelectionState {
    init { Logger.log() }

    data class Init(val payments: List<PaymentOption>, val selectPayment: PaymentOption) : PaymentSelectionState() {
        init { Logger.log() }
    }
}
