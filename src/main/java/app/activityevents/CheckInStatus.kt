/*
 * Models each step of a check-in attempt as a closed set of states, from idle and pending through
 * location checks to success. The location states carry coordinates, the allowed check-in distance
 * and the reservation id. Success variants carry the resulting reservation status. Every subtype
 * logs when it is initialized.
 */
package app.activityevents

import com.caldano.gritty.repository.models.ProductSection as Addon
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ScheduledClass
import app.logging.AppLogger
sealed class CheckInStatus {
    /**
     * For an object, init runs once, on first access, so this logs once per process rather than
     * once per use.
     */
    object Idle : CheckInStatus() {
        init {
            AppLogger.log()
        }
    }

    object Pending : CheckInStatus() {
        init {
            AppLogger.log()
        }
    }

    /**
     * The reservation id is required, but the class may be absent, so consumers must handle a null
     * scheduledClass.
     */
    data class AttemptCheckIn(val reservationId: String, val scheduledClass: ScheduledClass?) :
        CheckInStatus() {
        init {
            AppLogger.log()
        }
    }

    /**
     * The dialog and permission states carry the studio's coordinates, while the two warning
     * states below carry a location's coordinates under different field names.
     */
    data class LocationRequestDialog(
        val studioLatitude: Double?,
        val studioLongitude: Double?,
        val geoCheckInDistance: Long?,
        val reservationId: String
    ) : CheckInStatus() {
        init {
            AppLogger.log()
        }
    }

    data class LocationRequestPermission(
        val studioLatitude: Double?,
        val studioLongitude: Double?,
        val geoCheckInDistance: Long?,
        val reservationId: String
    ) : CheckInStatus() {
        init {
            AppLogger.log()
        }
    }

    data class LocationAccessWarning(
        val locationLatitude: Double?,
        val locationLongitude: Double?,
        val geoCheckInDistance: Long?,
        val reservationId: String
    ) : CheckInStatus() {
        init {
            AppLogger.log()
        }
    }

    data class LocationAccessWarningCallStudio(
        val locationLatitude: Double?,
        val locationLongitude: Double?,
        val geoCheckInDistance: Long?,
        val reservationId: String,
        val studioPhoneNumber: String,
    ) : CheckInStatus() {
        init {
            AppLogger.log()
        }
    }

    /**
     * When the caller omits the flag, it is false, so Success(id, status) reads as not booked
     * within the window.
     */
    data class Success(
        val reservationId: String,
        val reservationStatus: String,
        val isBookedWithinWindow: Boolean = false
    ) : CheckInStatus() {
        init {
            AppLogger.log()
        }
    }

    /**
     * purchasedAddOns and suggestedAddons are var and take part in the generated equals and
     * hashCode, so reassigning them changes how two instances compare.
     */
    data class SuccessWithinBookingWindow(
        val reservationId: String,
        val reservationStatus: String,
        val reservation: Reservation,
        var purchasedAddOns: List<Any>,
        var suggestedAddons: List<Any>
    ) : CheckInStatus() {
        init {
            AppLogger.log()
        }
    }
}
