/*
 * Pairs a region with a selection flag and uses the region id as its id. Its content check
 * compares the region name and the flag.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Region

@ComponentLayout(layoutId = R.layout.component_class_name)
data class RegionSelectComponent(
    val region: Region,
    val isSelected: Boolean
) : Component {

    init {
        AppLogger.log()
    }

    /**
     * The id is fixed from the region when the component is built.
     */
    override val id: String = region.id

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logComparison()
        // Only the region name and the flag are compared, so a region with a new id and the same
        // name counts as unchanged.
        return (otherComponent as? RegionSelectComponent)?.run {
            this.region.name == this@RegionSelectComponent.region.name &&
                    this.isSelected == this@RegionSelectComponent.isSelected
        } ?: false
    }
}
