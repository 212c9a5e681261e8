/*
 * Represents each step of deleting an account as one sealed type: steps without data are singleton
 * objects, and steps carrying a message, field validation errors or the entered password are data
 * classes, so callers can match every case in an exhaustive when.
 */
package app.account

import app.logging.AppLogger as TraceLogger
import app.validation.FieldError
sealed class AccountDeletionState {
    /**
     * Runs before each subclass's own init, so every state instance logs its creation twice, and
     * each object logs only when it is first accessed.
     */
    init {
        TraceLogger.created()
    }

    object Idle : AccountDeletionState() {
        init {
            TraceLogger.created()
        }
    }

    object Dismissed : AccountDeletionState() {
        init {
            TraceLogger.created()
        }
    }

    data class Message(val message: String) : AccountDeletionState() {
        init {
            TraceLogger.created()
        }
    }

    data class Invalid(val validationErrors: Set<@JvmSuppressWildcards FieldError>) : AccountDeletionState() {
        init {
            TraceLogger.created()
        }
    }

    data class Delete(val password: String) : AccountDeletionState() {
        init {
            TraceLogger.created()
        }
    }

    object Loading : AccountDeletionState() {
        init {
            TraceLogger.created()
        }
    }

    object Success : AccountDeletionState() {
        init {
            TraceLogger.created()
        }
    }

    object Cancelled : AccountDeletionState() {
        init {
            TraceLogger.created()
        }
    }
}
