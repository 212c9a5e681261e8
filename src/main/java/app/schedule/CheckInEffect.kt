/*
 * Defines the closed set of check-in effects a check-in flow can emit. Parameterless objects mark
 * plain steps such as start, completion, cancellation or retry. Data classes carry a message, a
 * reservation list with a loading flag, a reservation to check in, a geo check-in event, or a
 * dialog to show. Every variant logs its construction through AppLogger.
 */
package app.schedule

import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ScheduledClass
import app.locationselect.DialogMessage
import app.logging.AppLogger
import app.activityevents.CheckInStatus as GeoCheckInEvent

/**
 * The base init runs before each subclass init, so creating any variant logs twice: once here and
 * once in the variant's own block.
 */
sealed class CheckInEffect {

    init {
        AppLogger.logConstructor()
    }

    /**
     * As a Kotlin object, each parameterless variant is built only once, on first use, so its init
     * logs that one time.
     */
    object Started : CheckInEffect() {
        init {
            AppLogger.logConstructor()
        }
    }

    object Completed : CheckInEffect() {
        init {
            AppLogger.logConstructor()
        }
    }

    object Cancelled : CheckInEffect() {
        init {
            AppLogger.logConstructor()
        }
    }

    object Dismissed : CheckInEffect() {
        init {
            AppLogger.logConstructor()
        }
    }

    object Reset : CheckInEffect() {
        init {
            AppLogger.logConstructor()
        }
    }

    object Opened : CheckInEffect() {
        init {
            AppLogger.logConstructor()
        }
    }

    object Retried : CheckInEffect() {
        init {
            AppLogger.logConstructor()
        }
    }

    /**
     * As data classes, the variants that carry values compare equal when their properties are
     * equal, so two effects with the same payload are indistinguishable to a receiver.
     */
    data class Message(val message: String) : CheckInEffect() {
        init {
            AppLogger.logConstructor()
        }
    }

    data class Success(
        val reservationList: List<Reservation>,
        val showLoading: Boolean
    ) : CheckInEffect() {
        init {
            AppLogger.logConstructor()
        }
    }

    /**
     * scheduledClass is nullable, so an attempt can be made from the reservation id alone.
     */
    data class AttemptCheckIn(
        val reservationId: String,
        val scheduledClass: ScheduledClass?
    ) : CheckInEffect() {
        init {
            AppLogger.logConstructor()
        }
    }

    data class LaunchGeoCheckIn(val geoCheckInEvent: GeoCheckInEvent) : CheckInEffect() {
        init {
            AppLogger.logConstructor()
        }
    }

    data class ShowFirstTimeCheckIn(val dialogMessage: DialogMessage) : CheckInEffect() {
        init {
            AppLogger.logConstructor()
        }
    }

    data class ShowUnsignedWaiverPrompt(val dialogMessage: DialogMessage) : CheckInEffect() {
        init {
            AppLogger.logConstructor()
        }
    }

}
