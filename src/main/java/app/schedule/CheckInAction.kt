/*
 * Defines a closed set of check-in screen requests: refreshing, initializing or paging to a given
 * page, or checking in one reservation with an optional class, each calling AppLogger.logInit when
 * constructed.
 */
package app.schedule

import app.logging.AppLogger
import com.caldano.gritty.repository.models.ScheduledClass

sealed class CheckInAction {
    data class RefreshPage(val page: Int) : CheckInAction() {
        init {
            AppLogger.logInit()
        }
    }

    data class LoadNextReservationPage(val page: Int) : CheckInAction() {
        init {
            AppLogger.logInit()
        }
    }

    data class CheckInUser(val reservationId: String, val scheduledClass: ScheduledClass?) : CheckInAction() {
        init {
            AppLogger.logInit()
        }
    }

    data class InitPage(val page: Int) : CheckInAction() {
        init {
            AppLogger.logInit()
        }
    }
}
