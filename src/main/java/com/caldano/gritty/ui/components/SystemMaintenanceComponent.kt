/*
 * Model for the maintenance banner. It carries a time frame value, the window's start and end
 * times, theme settings and resources for the maintenance layout.
 */
package com.caldano.gritty.ui.components

import android.content.res.Resources
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import org.joda.time.DateTime

@ComponentLayout(layoutId = R.layout.maintenance_layout)
data class SystemMaintenanceComponent(
    val timeFrame: String,
    val themePersistence: ThemeSettings,
    val maintenanceWindowStartDateTime: DateTime,
    val maintenanceWindowEndDateTime: DateTime,
    val resources: Resources
) : Component2 {
    init {
        AppLogger.logInit()
    }

    /**
     * Every instance shares this class-name id, so the list treats any two banners as the same
     * item.
     */
    override val id = SystemMaintenanceComponent::class.java.name
    companion object {
        /**
         * These are the time frame values. timeFrame is the only field checked when content is
         * compared.
         */
        const val ONE_DAY_TIME_FRAME_BANNER = "1"
        const val SEVEN_DAYS_TIME_FRAME_BANNER = "7"
    }
    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logCompare()
        val item = (otherComponent as? SystemMaintenanceComponent)
        // The window times, theme settings and resources are ignored, so a change to them alone
        // counts as unchanged content.
        return item?.timeFrame == timeFrame
    }
}
