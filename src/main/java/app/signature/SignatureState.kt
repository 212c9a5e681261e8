/*
 * Lists the signature flow states: idle, loading, cancelled, pending, a text message, and success
 * carrying the loaded agreements. Every state logs when constructed; object states log only once,
 * when first accessed, since Kotlin initializes each object a single time.
 */
package app.signature

import app.logging.AppLogger

sealed class SignatureState {
    init {
        AppLogger.verbose()
    }

    object Idle: SignatureState() {
        init {
            AppLogger.verbose()
        }
    }

    object Loading: SignatureState() {
        init {
            AppLogger.verbose()
        }
    }

    object Cancelled: SignatureState() {
        init {
            AppLogger.verbose()
        }
    }

    data class Message(val message: String): SignatureState() {
        init {
            AppLogger.verbose()
        }
    }

    object Pending: SignatureState() {
        init {
            AppLogger.verbose()
        }
    }

    data class Success(val agreementList: List<com.caldano.gritty.repository.models.Agreement>): SignatureState() {
        init {
            AppLogger.verbose()
        }
    }
}
