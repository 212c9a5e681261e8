/*
 * Wraps a reservation with its add-on count and the history and checked-in flags, and takes its id
 * from the reservation.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Reservation

@ComponentLayout(layoutId = R.layout.component_booked_reservation)
data class ReservationDetailComponent(
    val reservation: Reservation,
    val addOnsCount: Int,
    val isHistory: Boolean = false,
    val isUserReservationCheckedIn: Boolean = false
) : Component {

    init {
        AppLogger.log()
    }

    /**
     * The id is taken from the reservation once, at construction.
     */
    override val id: String = reservation.id

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logComparison()
        // This relies on the data class equals, so every constructor field has to match, including
        // addOnsCount and both flags. A component of another type casts to null and compares
        // unequal.
        return (otherComponent as? ReservationDetailComponent) == this
    }
}
