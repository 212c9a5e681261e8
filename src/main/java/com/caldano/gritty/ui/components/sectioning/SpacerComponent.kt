/*
 * Describes a spacer by its height in dp and a color defaulting to transparent, logging each
 * construction and content comparison.
 */
package com.caldano.gritty.ui.components.sectioning

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as Logger
import com.caldano.gritty.ui.components.labels.ColorRef

@ComponentLayout(layoutId = 2131492949)
data class SpacerComponent(
    override val id: String,
    val dpHeight: Int,
    val colorResId: ColorRef = ColorRef.ResourceColor(android.R.color.transparent)
) : Component {
    init {
        Logger.logCreate()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        Logger.logCompare()
        // Non-spacers return false here; id is skipped, so spacers with ids "a" and "b", both 8 dp
        // and transparent, still match.
        val component = otherComponent as? SpacerComponent ?: return false
        return component.dpHeight == dpHeight && component.colorResId == colorResId
    }
}
