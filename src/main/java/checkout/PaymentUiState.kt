package checkout

import app.logging.AppLogger as Logger
internal sealed class PaymentUiState {
    init {
        Logger.log()
    }

    /**
     * Carries no data, so one shared instance serves every use.
     */
    object Dismissed : PaymentUiState() {
        init {
            Logger.log()
        }
    }

    object Idle : PaymentUiState() {
        init {
            Logger.log()
        }
    }

    /**
     * Elements are untyped; callers must cast them.
     */
    data class PaymentMethodUpdate(val payments: List<*>) : PaymentUiState() {
        init {
            Logger.log()
        }
    }

    data class Success(val payments: List<*>) : PaymentUiState() {
        init {
            Logger.log()
        }
    }

    data class Error(val message: String) : PaymentUiState() {
        init {
            Logger.log()
        }
    }
}
