/*
 * Models a selectable location text row whose id is the bare location id and whose content
 * comparison looks only at the location name and the selection flag.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Location

@ComponentLayout(layoutId = R.layout.view_location_text_list_item)
data class LocationSelectComponent(
    val location: Location,
    val isSelected: Boolean
) : Component2 {

    init {
        XplorLogger.filters()
    }

    /**
     * Declared in the body, so data-class equality does not include it.
     */
    override val id: String = location.id

    override fun contentSameAs(otherComponent: Any): Boolean {
        XplorLogger.logCompare()
        val otherLocationComponent = otherComponent as? LocationSelectComponent
        return (otherLocationComponent != null &&
            otherLocationComponent.location.name == location.name &&
            otherLocationComponent.isSelected == isSelected)
    }
}
