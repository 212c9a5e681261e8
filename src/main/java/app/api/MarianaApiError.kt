package app.api

import app.logging.AppLogger

/**
 * message returns the given text, but the superclass is always built with the default key.
 */
data class MarianaApiError(override val message: String = CallAdapterFactory.defaultNetworkErrorKey) :
    IllegalStateException(CallAdapterFactory.defaultNetworkErrorKey) {
    init {
        AppLogger.logConstruction()
    }
}

/**
 * The error a failed call ends with; callers throw and catch it under this name.
 */
typealias ApiError = MarianaApiError
