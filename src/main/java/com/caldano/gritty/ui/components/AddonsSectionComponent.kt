/*
 * Describes an add-ons section bound to item_addons_list, and logs both its creation and its
 * content checks.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(R.layout.item_addons_list)
data class AddonsSectionComponent(
    override val id: String,
    val addons: List<AddonComponent>
) : Component {

    init {
        AppLogger.logCreation()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logMethodCall()
        // Any other type casts to null and compares false; a matching section compares its id and
        // its addons element by element.
        return otherComponent as? AddonsSectionComponent == this
    }
}
