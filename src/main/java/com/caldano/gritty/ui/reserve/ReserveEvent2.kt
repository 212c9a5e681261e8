/*
 * Models each event the reserve flow can emit as one case of a sealed hierarchy, so a when over
 * ReserveEvent2 can be exhaustive. Cases that carry data are data classes, compared by their
 * constructor values, while cases with no data are singleton objects. Building any case runs the
 * base init and then the case's own init, so AppLogger.trace is called twice per instance; for the
 * objects this happens once, on first access.
 */
package com.caldano.gritty.ui.reserve

import app.activityevents.CheckInStatus
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ReservationCalendarItem
import com.caldano.gritty.repository.models.ScheduledClass
import com.caldano.gritty.repository.models.ShareScheduledClass
import com.caldano.gritty.repository.models.Spot
import app.locationselect.DialogMessage
import com.caldano.gritty.repository.models.ProductSection as Addon
import com.caldano.gritty.repository.models.Order as PurchasedAddOn
import app.feedback.holders.Component2 as OrderComponentsSelector
import app.logging.AppLogger
sealed class ReserveEvent2 {
    init {
        AppLogger.trace()
    }

    /**
     * scheduledClass may be null, so this event can be built from a reservation id alone.
     */
    data class AttemptCheckIn(val reservationId: String, val scheduledClass: ScheduledClass?) :
        ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    object Cleared : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    /**
     * The two add-on lists are var, so reassigning one changes what equals and hashCode report,
     * and copy shares the same list references.
     */
    data class CheckedIn(
        val reservation: Reservation,
        var purchasedAddOns: List<PurchasedAddOn>,
        var suggestedAddons: List<Addon>,
    ) : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    data class ComponentsUpdated(
        val components: List<OrderComponentsSelector>,
    ) : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    data class Error(val message: String) : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    object Completed : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    object Cancelled : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    object Dismissed : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    data class LaunchGeoCheckIn(val geoCheckInEvent: CheckInStatus) : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    object Refreshed : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    /**
     * Carries a single string just as Error does; the separate type is the only thing that lets a
     * when treat the two differently.
     */
    data class Message(val message: String) : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    data class ReservationLoaded(
        val reservation: ReservationCalendarItem,
        val studioPhoneNumber: String
    ) : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    data class ScheduleNotification(val reservation: Reservation) : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    /**
     * Both fields are nullable, so this case can be sent with no shared class, no spot, or
     * neither.
     */
    data class ShareClassState(
        val shareScheduleClass: ShareScheduledClass?,
        val spot: Spot?,
    ) : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    data class ShowFirstTimeCheckIn(val dialogMessage: DialogMessage) : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }

    /**
     * Carries the same DialogMessage type as ShowFirstTimeCheckIn; only the case type tells which
     * prompt is meant.
     */
    data class ShowUnsignedWaiverPrompt(val dialogMessage: DialogMessage) : ReserveEvent2() {
        init {
            AppLogger.trace()
        }
    }
}
