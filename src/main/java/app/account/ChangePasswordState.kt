package app.account

import app.logging.AppLogger

/**
 * This base init runs for every subtype, so each instance logs twice. Objects log only on first
 * access.
 */
sealed class ChangePasswordState {
    init {
        AppLogger.logInit()
    }

    object EmptyState : ChangePasswordState() {
        init {
            AppLogger.logInit()
        }
    }

    data class ChangePassword(val oldPassword: String, val newPassword: String) :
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
     * Held as a Set, so a repeated error appears once and comparison ignores order.
     */
    data class Invalid(val validationErrors: Set<FormValidationError>) : ChangePasswordState() {
        init {
            AppLogger.logInit()
        }
    }

    object FinishedState : ChangePasswordState() {
        init {
            AppLogger.logInit()
        }
    }

    data class Message(val message: String) : ChangePasswordState() {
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
