/*
 * Row model holding the number of upcoming reservations for the more-tab layout.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R

@ComponentLayout(layoutId = R.layout.more_tab_upcoming_reservation_component)
data class UpcomingReservationsComponent(val count: Int) : Component2 {
    init {
        AppLogger.logInit()
    }
    /**
     * The class-name id is shared by every instance, so the list sees one logical item.
     */
    override val id = UpcomingReservationsComponent::class.java.name

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logCompare()
        val item = otherComponent as? UpcomingReservationsComponent
        // Only the count decides content equality. Any other type compares false, because count is
        // never null.
        return item?.count == count
    }
}
