/*
 * Decides whether an error message should be reported. A message containing any listed phrase,
 * with case ignored, counts as an expected network, browser, payment or cast failure and gives
 * false. Any other message gives true, including an empty one. CrashHandler uses this result to
 * choose between forwarding a crash and only logging it.
 */
package app.analytics

import app.logging.AppLogger as XplorLogger
fun isReportableError(message: String): Boolean {
    XplorLogger.logDebug()
    return when {
        message.contains("Uh Oh.", ignoreCase = true) -> false
        message.contains("Unable to resolve host", ignoreCase = true) -> false
        message.contains("Network error", ignoreCase = true) -> false
        // Because case is ignored, this also matches text such as SocketTimeoutException anywhere
        // in the message.
        message.contains("timeout", ignoreCase = true) -> false
        message.contains("JSON deserialization error", ignoreCase = true) -> false
        message.contains("HTTP 504", ignoreCase = true) -> false
        message.contains("failed to connect to", ignoreCase = true) -> false
        message.contains("Software caused connection abort", ignoreCase = true) -> false
        message.contains("Connection reset", ignoreCase = true) -> false
        message.contains("unexpected end of stream", ignoreCase = true) -> false
        message.contains("com.android.chrome", ignoreCase = true) -> false
        message.contains("No Browser App Found", ignoreCase = true) -> false
        message.contains("Your card was declined", ignoreCase = true) -> false
        message.contains("com.caldano.gritty.repository.models.Completion cannot be cast to", ignoreCase = true) -> false
        else -> true
    }
}
