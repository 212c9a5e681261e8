/*
 * Marks an empty reservations list with the item_empty_list layout, and carries no data besides
 * its id.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R

@ComponentLayout(R.layout.item_empty_list)
public data class EmptyReservationsComponent(override val id: String = EmptyReservationsComponent::class.java.name) : Component {

    init {
        AppLogger.debug()
    }
    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.verbose()
        // Any other instance counts as the same content, because there is nothing else to compare.
        return otherComponent is EmptyReservationsComponent
    }
}
