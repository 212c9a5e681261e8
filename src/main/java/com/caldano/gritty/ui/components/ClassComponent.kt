/*
 * Wraps a scheduled class and optional reservation details as a list item for the class-selection
 * layout. Its id joins the class id and the reservation id, and its content check is full
 * data-class equality.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import com.caldano.gritty.repository.models.ScheduledClass
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(layoutId = R.layout.item_class_selection)
data class ClassComponent(val scheduledClass: ScheduledClass,
                          val showSpots: Boolean = false,
                          val showDate: Boolean = false,
                          val reservationId: String? = null,
                          val spotName: String? = null,
                          val reservationStatus: String? = null,
                          val reservationType: String? = null,
                          val isMyConfirmedReservation: Boolean? = null,
                          val isUpcomingReservation: Boolean = false
                         ) : Component2 {

    init {
        AppLogger.log()
    }

    /**
     * A null reservationId is joined as the text null, so two rows for the same class with no
     * reservation share an id.
     */
    override val id: String = "Class Id: " + scheduledClass.classEntity.id + " Reservation Id: " + reservationId

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logComparison()
        return (otherComponent as? ClassComponent) == this
    }
}
