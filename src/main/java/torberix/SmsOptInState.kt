/*
 * The four display states the state machine assigns to the opt-in sheet; Message carries snackbar
 * text, and Success makes the sheet close.
 */
package torberix

import app.logging.AppLogger
sealed class SmsOptInState {
    object Init : SmsOptInState() {
        init {
            AppLogger.logInfo()
        }
    }

    object Loading : SmsOptInState() {
        init {
            AppLogger.logInfo()
        }
    }

    data class Message(val message: String) : SmsOptInState() {
        init {
            AppLogger.logInfo()
        }
    }

    object Success : SmsOptInState() {
        init {
            AppLogger.logInfo()
        }
    }
}
