/*
 * Describes a spacer sized by width in dp with a color defaulting to transparent, logging each
 * construction and content comparison.
 */
package com.caldano.gritty.ui.components.sectioning

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as Logger
import com.caldano.gritty.ui.components.labels.ColorRef

@ComponentLayout(layoutId = 2131492958)
data class VerticalSpacerComponent(
    override val id: String,
    val dpWidth: Int,
    val colorResId: ColorRef = ColorRef.ResourceColor(android.R.color.transparent)
) : Component {
    init {
        Logger.logCreate()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        Logger.logCompare()
        otherComponent as? VerticalSpacerComponent ?: return false
        // Data-class equality also compares id, so equal width and color under different ids gives
        // false.
        return otherComponent == this
    }
}
