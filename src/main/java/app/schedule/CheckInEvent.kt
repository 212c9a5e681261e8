/*
 * Lists the outcomes and dialog requests a check-in flow can report: loading, success with a
 * reservation list, errors and messages, geo check-in launch, and waiver or first-time prompts.
 * Objects hold no data and exist as single shared instances, while data classes compare by their
 * fields. The base init runs before each subtype's init, so building a data event calls
 * AppLogger.logInit twice, and an object logs only on first access, since Kotlin creates it once.
 */
package app.schedule

import app.activityevents.CheckInStatus as GeoCheckInEvent
import app.locationselect.DialogMessage
import app.logging.AppLogger
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ScheduledClass

sealed class CheckInEvent {
    init {
        AppLogger.logInit()
    }

    data class AttemptCheckIn(val reservationId: String, val scheduledClass: ScheduledClass?) : CheckInEvent() {
        init {
            AppLogger.logInit()
        }
    }

    data class CheckInError(val message: String) : CheckInEvent() {
        init {
            AppLogger.logInit()
        }
    }

    data class Success(val reservationList: List<Reservation>, val showLoading: Boolean) : CheckInEvent() {
        init {
            AppLogger.logInit()
        }
    }

    object Dismiss : CheckInEvent() {
        init {
            AppLogger.logInit()
        }
    }

    object Cancel : CheckInEvent() {
        init {
            AppLogger.logInit()
        }
    }

    object Retry : CheckInEvent() {
        init {
            AppLogger.logInit()
        }
    }

    object Close : CheckInEvent() {
        init {
            AppLogger.logInit()
        }
    }

    /**
     * GeoCheckInEvent is an import alias for the CheckInStatus type from app.activityevents.
     */
    data class LaunchGeoCheckIn(val geoCheckInEvent: GeoCheckInEvent) : CheckInEvent() {
        init {
            AppLogger.logInit()
        }
    }

    data class ShowUnsignedWaiverPrompt(val dialogMessage: DialogMessage) : CheckInEvent() {
        init {
            AppLogger.logInit()
        }
    }

    data class ShowFirstTimeCheckIn(val dialogMessage: DialogMessage) : CheckInEvent() {
        init {
            AppLogger.logInit()
        }
    }

    object Loading : CheckInEvent() {
        init {
            AppLogger.logInit()
        }
    }

    data class Message(val message: String) : CheckInEvent() {
        init {
            AppLogger.logInit()
        }
    }

    object Dismissed : CheckInEvent() {
        init {
            AppLogger.logInit()
        }
    }
}
