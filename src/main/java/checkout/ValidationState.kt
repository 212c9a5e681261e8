/*
 * Describes validation outcomes as a sealed hierarchy whose nested Discounted branch groups the
 * discount results, so a single when branch can cover both. Each construction logs a trace from
 * the init of every class above it, outermost first.
 */
package checkout

import app.logging.AppLogger as TraceLogger
import app.validation.FieldError as ValidateErrors
sealed class ValidationState {
    init {
        TraceLogger.trace()
    }

    object Pending : ValidationState() {
        init {
            TraceLogger.trace()
        }
    }

    data class Error(val message: String) : ValidationState() {
        init {
            TraceLogger.trace()
        }
    }

    data class Invalid(val validationErrors: Set<ValidateErrors>) : ValidationState() {
        init {
            TraceLogger.trace()
        }
    }

    object Valid : ValidationState() {
        init {
            TraceLogger.trace()
        }
    }

    data class Success(val message: String, val isGiftCardRedemption: Boolean): ValidationState() {
        init {
            TraceLogger.trace()
        }
    }

    /**
     * Building a CurrentDiscount runs three inits in order: ValidationState, then Discounted, then
     * its own, which gives three trace calls.
     */
    sealed class Discounted : ValidationState() {
        init {
            TraceLogger.trace()
        }

        object NoDiscount : Discounted() {
            init {
                TraceLogger.trace()
            }
        }

        data class CurrentDiscount(val name: String) : Discounted() {
            init {
                TraceLogger.trace()
            }
        }
    }
}
