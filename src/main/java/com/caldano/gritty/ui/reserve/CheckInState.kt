/*
 * Models the check-in flow as a closed set of states, two of them carrying data. Each instance
 * created runs AppLogger.logInit twice, once in the base init and once in its own init.
 */
package com.caldano.gritty.ui.reserve

import com.caldano.gritty.repository.models.ScheduledClass
import app.logging.AppLogger
sealed class CheckInState {
    init {
        AppLogger.logInit()
    }

    object Idle : CheckInState() {
        init {
            AppLogger.logInit()
        }
    }

    data class CheckInUser(val reservationId: String, val scheduledClass: ScheduledClass?) :
        CheckInState() {
        init {
            AppLogger.logInit()
        }
    }

    data class Init(val wasFirstClassTaken: Boolean) : CheckInState() {
        init {
            AppLogger.logInit()
        }
    }

    object Done : CheckInState() {
        init {
            AppLogger.logInit()
        }
    }
}
