package com.caldano.gritty.ui.home

import activityevents.GeoCheckInEvent
import locationselect.DialogMessage
import app.logging.AppLogger
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ScheduledClass

sealed class HomeState {
    /**
     * Runs before each subclass's own init block, so every state logs twice when created: once
     * here and once in the subclass.
     */
    init {AppLogger.log()}
    /** Loading state. */
    object Start : HomeState() {
        /**
         * An object is created only once, on first use, so this logs the first time Start is
         * referenced and not on later reuses.
         */
        init {AppLogger.log()}
    }

    /** Refreshing state to display a loading indicator on top of content. */
    object Refresh : HomeState() {
        init {AppLogger.log()}
    }

    /** Re-trying state to display a loading indicator intead of an empty or error state. */
    object Reload : HomeState() {
        init {AppLogger.log()}
    }

    object Continue : HomeState() {
        init {AppLogger.log()}
    }

    object Done : HomeState() {
        init {AppLogger.log()}
    }

    object Cancel : HomeState() {
        init {AppLogger.log()}
    }

    object Retry : HomeState() {
        init {AppLogger.log()}
    }

    object Dismiss : HomeState() {
        init {AppLogger.log()}
    }

    /**
     * Data class equality compares list contents, so two steps holding equal components are equal
     * states.
     */
    data class GamificationStepDone(val components: List<Any>) : HomeState() {
        init {AppLogger.log()}
    }

    object Close : HomeState() {
        init {AppLogger.log()}
    }

    object Ignore : HomeState() {
        init {AppLogger.log()}
    }

    object Next : HomeState() {
        init {AppLogger.log()}
    }

    object Skip : HomeState() {
        init {AppLogger.log()}
    }

    object Logout : HomeState() {
        init {AppLogger.log()}
    }

    object Back : HomeState() {
        init {AppLogger.log()}
    }

    data class SuccessAdvertisement(val advertisementList: List<Any>): HomeState(){
        init {AppLogger.log()}
    }

    /**
     * Error state.
     *
     * @property message error message
     */
    data class Error(val message: String) : HomeState() {
        /**
         * Logs on every construction, including instances made through copy().
         */
        init {AppLogger.log()}
    }

    data class Message(val message: String) : HomeState() {
        init {AppLogger.log()}
    }

    /**
     * Invalid state, showing form validation errors.
     *
     * @property validationErrors set of validation errors
     */
    data class Invalid(val validationErrors: Set<Any>) : HomeState() {
        init {
            AppLogger.log()
        }
    }

    object ClickedTile : HomeState() {
        init {
            AppLogger.log()
        }
    }

    /**
     * scheduledClass may be null, while reservationId must always be given.
     */
    data class AttemptCheckIn(
        val reservationId: String,
        val scheduledClass: ScheduledClass?,
    ) : HomeState() {
        init {
            AppLogger.log()
        }
    }

    data class ShowCSATDialog(
        val reservation: Reservation,
    ) : HomeState() {
        init {
            AppLogger.log()
        }
    }

    data class ShowUnsignedWaiverPrompt(
        val dialogMessage: DialogMessage,
    ) : HomeState() {
        init {
            AppLogger.log()
        }
    }

    data class ShowFirstTimeCheckIn(
        val dialogMessage: DialogMessage,
    ) : HomeState() {
        init {
            AppLogger.log()
        }
    }

    data class ShowYIRDialog(val redirectUrl:String): HomeState() {
        init {
            AppLogger.log()
        }
    }

    data class LaunchGamificationWebView(val redirectUrl: String): HomeState() {
        init {
            AppLogger.log()
        }
    }
    data class TrackingInformationMessage(val message:String): HomeState() {
        init {
            AppLogger.log()
        }
    }

    data class LaunchGeoCheckIn(val geoCheckInEvent: GeoCheckInEvent): HomeState() {
        init {
            AppLogger.log()
        }
    }

    /**
     * Either value may be null; the constructor accepts both without any check.
     */
    data class RequestBookingWindowPermission(
        val upcomingBookingNotificationDateTime: String?,
        val homeLocation: String?
    ): HomeState() {
        init {
            AppLogger.log()
        }
    }

    data class ShowFifthTab(
        val redirectUrl:String
    ): HomeState() {
        init {
            AppLogger.log()
        }
    }

}
