/*
 * Sealed account state with singleton Loading and Idle cases; first access logs from both the base
 * and the case initializers.
 */
package app.account

import app.logging.AppLogger

sealed class AccountState {
    object Loading : AccountState() {
        init {
            AppLogger.logInit()
        }
    }

    object Idle : AccountState() {
        init {
            AppLogger.logInit()
        }
    }

    init {
        AppLogger.logInit()
    }
}
