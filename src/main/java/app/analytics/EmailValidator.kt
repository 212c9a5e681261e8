/*
 * Injectable checker that reports whether the whole string matches Android's built-in email
 * address pattern.
 */
package app.analytics

import javax.inject.Inject

import android.util.Patterns
import app.logging.AppLogger as XplorLogger
class EmailValidator @Inject constructor() {
    init {
        XplorLogger.logCreated()
    }
    fun isValidEmail(email: String): Boolean {
        XplorLogger.logDebug()
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
