/*
 * Sealed check-in actions: Idle, or CheckInUser carrying a reservation id and a nullable scheduled
 * class; each construction logs a trace from base and subclass init.
 */
package app.schedule

import app.logging.AppLogger
import com.caldano.gritty.repository.models.ScheduledClass

sealed class CheckInAction2 {
    init {
        AppLogger.traceInit()
    }

    object Idle : CheckInAction2() {
        init {
            AppLogger.traceInit()
        }
    }

    data class CheckInUser(val reservationId: String, val scheduledClass: ScheduledClass?) :
        CheckInAction2() {
        init {
            AppLogger.traceInit()
        }
    }
}
