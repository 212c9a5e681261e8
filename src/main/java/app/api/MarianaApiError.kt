package app.api

import app.logging.AppLogger

/**
 * message returns the given text, but the superclass is always built with the default key.
 */
data class MarianaApiError(override val message: String = ApiErrorKeys.defaultNetworkErrorKey) :
    IllegalStateException(ApiErrorKeys.defaultNetworkErrorKey) {
    init {
        AppLogger.logConstruction()
    }
}
