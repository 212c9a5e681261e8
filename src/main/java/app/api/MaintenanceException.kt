/*
 * Exception whose message is the given key; creation logs a debug entry.
 */
package app.api

import app.logging.AppLogger

class MaintenanceException(key: String) : Exception(key) {
    init {
        AppLogger.logDebug()
    }
}
