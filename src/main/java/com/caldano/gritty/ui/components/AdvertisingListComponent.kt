/*
 * Groups child components into one advertisement list row bound to item_advertisement_list, with a
 * fixed class-name id.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(R.layout.item_advertisement_list)
data class AdvertisingListComponent(
        val components: List<Component>
) : Component {
    init {
        AppLogger.logCreation()
    }

    override val id = AdvertisingListComponent::class.java.name

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logMethodCall()
        // Matches only when the other list holds equal components in the same order; the id
        // declared in the body plays no part.
        return otherComponent as? AdvertisingListComponent == this
    }
}
