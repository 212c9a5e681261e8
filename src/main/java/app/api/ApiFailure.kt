/*
 * Two singleton failures extend one sealed IllegalStateException whose message is the default
 * network error key; building either one logs twice, once in the base and once in the object.
 */
package app.api

import app.logging.AppLogger

sealed class ApiFailure : IllegalStateException(CallAdapterFactory.defaultNetworkErrorKey) {

    init {
        AppLogger.logConstruction()
    }

    object NoResponseFailure : ApiFailure() {
        init {
            AppLogger.logConstruction()
        }
    }

    object InvalidResponseFailure : ApiFailure() {
        init {
            AppLogger.logConstruction()
        }
    }
}
