/*
 * Models a checkbox row for a location, passing a derived id, the location name and the selection
 * flag to SelectableComponent.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Location

@ComponentLayout(layoutId = R.layout.view_text_checkbox_list_item)
data class LocationCheckComponent(
    val location: Location,
    override val isSelected: Boolean
) : SelectableComponent("${location.id}check", location.name, isSelected) {

    init {
        XplorLogger.filters()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        XplorLogger.logCompare()
        val otherLocationComponent = otherComponent as? LocationCheckComponent
        // Location fields other than the name are not compared.
        return (otherLocationComponent != null &&
            otherLocationComponent.location.name == location.name &&
            otherLocationComponent.isSelected == isSelected)
    }
}
