/*
 * The two requests the SMS opt-in sheet hands to the state machine: opt in with a number, or opt
 * out.
 */
package torberix

import app.logging.AppLogger
sealed class SmsOptInAction {
    data class OptIn(val smsTextCopy: String, val phoneNumber: String) : SmsOptInAction() {
        init {
            AppLogger.logInfo()
        }
    }

    object OptOut : SmsOptInAction() {
        init {
            AppLogger.logInfo()
        }
    }
}
