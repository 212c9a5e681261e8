/*
 * Describes an action button row for item_button_action, with a label, optional right padding and
 * a style that defaults to ACCENT.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import ui.viewholders.ButtonStyle as TypePath

@ComponentLayout(R.layout.item_button_action)
data class ButtonComponent(
    override val id: String,
    val label: String,
    val rightPadding: Int? = null,
    val buttonStyle: TypePath = TypePath.ACCENT,
) : Component {
    init {
        AppLogger.logCreation()
    }

    /**
     * Equality spans id, label, rightPadding and buttonStyle, so a change of style alone counts as
     * different content.
     */
    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logMethodCall()
        return otherComponent as ButtonComponent == this
    }
}
