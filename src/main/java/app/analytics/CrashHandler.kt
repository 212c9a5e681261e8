/*
 * Acts as an uncaught-exception handler that sorts crashes by their message. A message containing
 * the maintenance-mode key resets the session and swallows the crash. A reportable error goes on
 * to the handler that was the default when this instance was built. Any other error is only
 * logged, and it is forwarded only when it happened on the main thread.
 */
package app.analytics

import android.os.Looper
import app.api.FormErrorParser
import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.ui.navigation.AppNavigator

class CrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * Read once when the instance is built, so it holds whatever handler was the default at that
     * moment. When it is null, forwarding does nothing.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        val message = exception.message.orEmpty()

        if (message.contains(FormErrorParser.MAINTENANCE_MODE_KEY)) {
            XplorLogger.logInfo { FormErrorParser.MAINTENANCE_MODE_KEY }
            AppNavigator.resetSession()
            // Returning here means no earlier handler sees this exception.
            return
        }
        // Reportable errors, and any error on the main thread, reach the previous handler.
        // Everything else is just logged.
        if (isReportableError(ErrorMapper.instance.mapError(message.replace("ex_","en_")))) {
            XplorLogger.logError(exception) { "uncaught exception on thread=${thread.name}" }
            defaultHandler?.uncaughtException(thread, exception)
        } else {
            XplorLogger.logWarning(exception) { "IGNORED UNCAUGHT EXCEPTION $exception on thread=${thread.name}" }
            if (thread === Looper.getMainLooper().thread) {
                defaultHandler?.uncaughtException(thread, exception)
            }
        }
    }
}
