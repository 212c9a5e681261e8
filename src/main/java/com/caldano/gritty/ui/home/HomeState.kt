/*
 * Defines the closed set of states the home screen can be in. States that carry no data are
 * singleton objects, and states that carry a payload (advertisements, error text, validation
 * errors, reservations, dialog messages, redirect URLs) are data classes. The base class
 * initializer calls AppLogger.log() whenever any state is constructed, and most subclasses call it
 * again in their own initializer. Because the class is sealed, an exhaustive `when` over HomeState
 * must handle every state, so adding one forces each such `when` to be updated.
 */
package com.caldano.gritty.ui.home

import app.activityevents.CheckInStatus as GeoCheckInEvent
import app.locationselect.DialogMessage
import app.validation.FieldError
import app.feedback.holders.Component
import com.caldano.gritty.repository.models.Advertisement
import app.logging.AppLogger
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ScheduledClass

sealed class HomeState {
    /**
     * This runs for every subclass instance, before the subclass's own init. A subclass with its
     * own init therefore calls AppLogger.log() twice per construction.
     */
    init {AppLogger.log()}
    /** Loading state. */
    object Start : HomeState() {
        /**
         * An object's init runs only once, when Start is first accessed. Later uses of Start reuse
         * that instance and do not log again.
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
     * As a data class, a new instance is created for each emission, so its init logs every time.
     * Equality and hashing compare the components list.
     */
    data class GamificationStepDone(val components: List<Component>) : HomeState() {
        init {AppLogger.log()}
    }

    object Close : HomeState() {
        init {AppLogger.log()}
    }

    object Ignore : HomeState() {
        init {AppLogger.log()}
    }

    object ShowSMSOptInDialog : HomeState() {
        init {AppLogger.log()}
    }

    object ShowBirthdayDialog : HomeState() {
        init {AppLogger.log()}
    }

    object Logout : HomeState() {
        init {AppLogger.log()}
    }

    object Back : HomeState() {
        init {AppLogger.log()}
    }

    /** The screen's state before the presenter has sent any. */
    object Init : HomeState()

    /**
     * Loading and the states below it up to WidgetNotificationPopup have no init of their own, so
     * only the base class call to AppLogger.log() runs for them.
     */
    object Loading : HomeState()

    object LoadingDone : HomeState()

    /** The account, passes and reservations are in; the screen asks for the gamification tiles. */
    object UpdateComponents : HomeState()

    object LoadingAdvertisement : HomeState()

    object NoAdvertisements : HomeState()

    object LoadingGamification : HomeState()

    object ShowTrackingDialog : HomeState()

    object WidgetNotificationPopup : HomeState()

    /**
     * Two instances are equal when their advertisement lists are equal element by element.
     */
    data class SuccessAdvertisement(val advertisementList: List<Advertisement>): HomeState(){
        init {AppLogger.log()}
    }

    /**
     * Error state.
     *
     * @property message error message
     */
    data class Error(val message: String) : HomeState() {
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
    data class Invalid(val validationErrors: Set<FieldError>) : HomeState() {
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
     * Only reservationId is required; scheduledClass may be null.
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
    /**
     * Unlike Message, this state is separate, so a `when` can treat tracking text apart from
     * general messages even when the strings match.
     */
    data class TrackingInformationMessage(val message:String): HomeState() {
        init {
            AppLogger.log()
        }
    }

    /**
     * GeoCheckInEvent is the import alias for app.activityevents.CheckInStatus.
     */
    data class LaunchGeoCheckIn(val geoCheckInEvent: GeoCheckInEvent): HomeState() {
        init {
            AppLogger.log()
        }
    }

    /**
     * Both fields are nullable strings, so this state can be built with either value, or both,
     * missing.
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
