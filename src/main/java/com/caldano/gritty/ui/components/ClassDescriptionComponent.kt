/*
 * Holds an optional class description for the description-details layout, with the id supplied by
 * the caller.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(layoutId = R.layout.item_class_description_details)
data class ClassDescriptionComponent(override val id: String,
                                     val description: String?
                                    ) : Component2 {

    init {
        AppLogger.log()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logComparison()
        val component = otherComponent as? ClassDescriptionComponent
        // Only the description is compared, so a change to the id alone still counts as unchanged
        // content.
        return description == component?.description
    }
}
