package checkout

import app.logging.AppLogger as Logger
sealed class PaymentOptionsEvent {
    init { Logger.log() }

    data class PaymentOptionsUpdate(val payments: List<Any>) : PaymentOptionsEvent() {
        init { Logger.log() }
    }

    /**
     * Singleton: both inits run only once, on first access.
     */
    object Cleared : PaymentOptionsEvent() {
        init { Logger.log() }
    }
}
