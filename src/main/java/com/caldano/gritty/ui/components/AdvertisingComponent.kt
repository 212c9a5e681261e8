/*
 * Wraps one advertisement and the device metrics for the item_advertisement layout; equality
 * covers only those two constructor values.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Advertisement
import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import app.activityevents.DeviceMetrics

@ComponentLayout(R.layout.item_advertisement)
data class AdvertisingComponent(
    val advertisement: Advertisement,
    val screenMetrics: DeviceMetrics,
) : Component {
    init {
        AppLogger.logCreation()
    }

    /**
     * Because it is declared in the body, data-class equality skips it, and every instance shares
     * the class name as its id.
     */
    override val id = AdvertisingComponent::class.java.name

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logMethodCall()
        return otherComponent as? AdvertisingComponent == this
    }
}
