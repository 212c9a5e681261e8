/*
 * Describes a divider by height, start and end padding in dp and color, logging each construction
 * and each content comparison.
 */
package com.caldano.gritty.ui.components.sectioning

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as Logger
import com.caldano.gritty.ui.components.labels.ColorRef

@ComponentLayout(layoutId = 2131492929)
data class DividerComponent(
    override val id: String,
    val dividerHeightDp: Int = 1,
    val startPaddingDp: Int = 0,
    val endPaddingDp: Int = 0,
    val dividerColor: ColorRef = ColorRef.ResourceColor(2131034238)
) : Component {
    init {
        Logger.logCreate()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        Logger.logCompare()
        // A non-divider casts to null, giving false; otherwise data-class equality compares all
        // five properties, id included.
        return otherComponent as? DividerComponent == this
    }
}
