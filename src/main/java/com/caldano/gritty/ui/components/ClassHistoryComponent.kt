/*
 * Represents one reservation row for a scheduled class in the history layout, keyed by class id
 * plus reservation id.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import com.caldano.gritty.repository.models.ScheduledClass
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(layoutId = R.layout.item_class_history)
data class ClassHistoryComponent(val scheduledClass: ScheduledClass,
                                 val showDate: Boolean = true,
                                 val isClickable: Boolean,
                                 val reservationId: String? = null,
                                 val status: String,
                                 val spotName: String,
                                 val isUpcomingReservation: Boolean

                         ) : Component2 {

    init {
        AppLogger.log()
    }

    /**
     * With class id 42 and no reservation, this yields "Class Id: 42 Reservation Id: null", the
     * same format ClassComponent uses.
     */
    override val id: String = "Class Id: " + scheduledClass.classEntity.id + " Reservation Id: " + reservationId

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logComparison()
        val component = otherComponent as? ClassHistoryComponent
        // Only reservationId and status decide content equality, so changes to spotName, showDate,
        // isClickable or the class itself are not detected.
        return component?.reservationId == reservationId && component?.status == status
    }
}
