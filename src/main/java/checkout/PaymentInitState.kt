/*
 * Models the start of payment setup, with one variant holding a nullable payment selection id and
 * a location id.
 */
package checkout

import app.logging.AppLogger as Logger
sealed class PaymentInitState {
    init {
        Logger.log()
    }

    data class Init(
        val paymentSelectionId: String?,
        val locationId: String
    ) : PaymentInitState() {
        init {
            Logger.log()
        }
    }
}
