/*
 * Lists the events emitted around a reservation, from payload-free signals such as loading,
 * success and completion to carriers of data like the loaded reservation or updated components.
 * Signals without data are singleton objects, while events with data are data classes compared by
 * value. Each construction calls Logger.log() from the base init and again from the subclass init;
 * for objects this happens once, on first access.
 */
package com.caldano.gritty.ui.reserve

import app.activityevents.CheckInStatus
import app.locationselect.DialogMessage
import com.caldano.gritty.repository.models.ReservationCalendarItem
import com.caldano.gritty.repository.models.ScheduledClass
import com.caldano.gritty.repository.models.ShareScheduledClass
import com.caldano.gritty.repository.models.Spot
import app.logging.AppLogger as Logger
sealed class ReservationEvent {
    init { Logger.log() }

    object InitializedEvent: ReservationEvent() {
        init { Logger.log() }
    }
    object RefreshEvent: ReservationEvent() {
        init { Logger.log() }
    }
    object CompletedEvent: ReservationEvent() {
        init { Logger.log() }
    }
    object LoadingEvent: ReservationEvent() {
        init { Logger.log() }
    }
    object SuccessEvent: ReservationEvent() {
        init { Logger.log() }
    }
    /**
     * Data classes compare by value, so two ErrorEvent events with the same message are equal.
     */
    data class ErrorEvent(val message: String): ReservationEvent() {
        init { Logger.log() }
    }
    data class MessageEvent(val message: String): ReservationEvent() {
        init { Logger.log() }
    }
    data class LaunchGeoCheckIn(val geoCheckInEvent: CheckInStatus): ReservationEvent() {
        init { Logger.log() }
    }

    data class ShowFirstTimeCheckIn(
        val dialogMessage: DialogMessage
    ): ReservationEvent() {
        init { Logger.log() }
    }

    /**
     * Location fields and the distance are nullable, so consumers must handle their absence, while
     * scheduledClass here is always present.
     */
    data class ReservationLoaded(
        val reservation: ReservationCalendarItem,
        val isMyConfirmedReservation: Boolean,
        val shouldDisplayCheckInButton: Boolean,
        val locationLatitude: Double?,
        val locationLongitude: Double?,
        val geoCheckInDistance: Long?,
        val gateGeoCheckInByDistance: Boolean,
        val scheduledClass: ScheduledClass
    ): ReservationEvent() {
        init { Logger.log() }
    }

    /**
     * Typed as List<Any>, so consumers must check each element's type before use.
     */
    data class ComponentsUpdated(
        val components: List<Any>
    ): ReservationEvent() {
        init { Logger.log() }
    }

    data class ShareClassState(
        val shareScheduledClass: ShareScheduledClass?,
        val spot: Spot?,
    ): ReservationEvent() {
        init { Logger.log() }
    }

    /**
     * Mirrors CheckInUserAction's fields, including the optional scheduledClass.
     */
    data class AttemptCheckIn(
        val reservationId: String,
        val scheduledClass: ScheduledClass?
    ): ReservationEvent() {
        init { Logger.log() }
    }
}
