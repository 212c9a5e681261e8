/*
 * Picks a logger from a debug flag. Debug mode gets a logger that sends errors to Logcat under a
 * fixed tag, and otherwise every call is dropped. Plain messages are dropped by both loggers.
 */
package app.payments.sdk

sealed class SdkLogger {
    abstract fun logError(message: String, throwable: Throwable?)
    abstract fun logMessage(message: String)
    object NoOpSdkLogger : SdkLogger() {
        override fun logError(message: String, throwable: Throwable?) {
        }

        override fun logMessage(message: String) {
        }
    }

    object LogcatSdkLogger : SdkLogger() {
        override fun logError(message: String, throwable: Throwable?) {
            android.util.Log.e("StripeSdk", message, throwable)
        }

        override fun logMessage(message: String) {
        }
    }

    companion object SdkLoggerFactory {
        fun create(debug: Boolean): SdkLogger {
            return if (debug) {
                LogcatSdkLogger
            } else {
                NoOpSdkLogger
            }
        }
    }
}
