/*
 * Models the states of loading cancellation reasons: idle, loading, empty, a success carrying the
 * components to display, or a text message. The base class and every subtype log an event when an
 * instance is constructed.
 */
package app.account

import app.logging.AppLogger
import app.feedback.holders.Component

sealed class ReasonsLoadResult {
    init {
        AppLogger.logEvent()
    }

    object Idle : ReasonsLoadResult() {
        init {
            AppLogger.logEvent()
        }
    }

    data class Success(
        val components: List<Component>
    ) : ReasonsLoadResult() {
        init {
            AppLogger.logEvent()
        }
    }

    object Empty : ReasonsLoadResult() {
        init {
            AppLogger.logEvent()
        }
    }

    data class Message(val message: String) : ReasonsLoadResult() {
        init {
            AppLogger.logEvent()
        }
    }

    object Loading : ReasonsLoadResult() {
        init {
            AppLogger.logEvent()
        }
    }
}
