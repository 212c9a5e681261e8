/*
 * Sealed hierarchy of states for a password-change flow. Object cases mark stages that carry no
 * data, while data classes carry the old and new passwords, a set of field validation errors, or a
 * message. The base class's init runs before each subclass's, so every creation logs twice:
 * objects log once on first access, and data classes log on each construction.
 */
package app.account

import app.logging.AppLogger
import app.validation.FieldError

sealed class ChangePasswordState {
    init {
        AppLogger.logInit()
    }

    object EmptyState : ChangePasswordState() {
        init {
            AppLogger.logInit()
        }
    }

    data class ChangePasswordRequest(val oldPassword: String, val newPassword: String) :
        ChangePasswordState() {
        init {
            AppLogger.logInit()
        }
    }

    object SubmittedState : ChangePasswordState() {
        init {
            AppLogger.logInit()
        }
    }

    object PendingState : ChangePasswordState() {
        init {
            AppLogger.logInit()
        }
    }

    /**
     * A Set, so duplicate FieldError values collapse into one entry.
     */
    data class InvalidState(val validationErrors: Set<FieldError>) : ChangePasswordState() {
        init {
            AppLogger.logInit()
        }
    }

    object FinishedState : ChangePasswordState() {
        init {
            AppLogger.logInit()
        }
    }

    data class MessageState(val message: String) : ChangePasswordState() {
        init {
            AppLogger.logInit()
        }
    }

    object ResetState : ChangePasswordState() {
        init {
            AppLogger.logInit()
        }
    }
}
