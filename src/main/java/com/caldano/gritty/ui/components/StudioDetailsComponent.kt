/*
 * Holds a studio's address, phone number and email for item_studio_info, and any of the three may
 * be null.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(R.layout.item_studio_info)
data class StudioDetailsComponent(
    override val id: String,
    val address: String?,
    val phoneNumber: String?,
    val email: String?
) : Component2 {

    init {
        AppLogger.filters()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logContentCheck()
        // Data-class equality covers the id and all three contact fields, so two nulls match, and
        // any other type gives false.
        return (this == otherComponent as? StudioDetailsComponent)
    }
}
