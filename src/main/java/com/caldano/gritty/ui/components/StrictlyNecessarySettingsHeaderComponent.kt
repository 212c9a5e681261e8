/*
 * Holds the strictly-necessary settings header row for its layout, with a title, a state text and
 * an icon-expanded flag that defaults to false.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(R.layout.item_strictly_necessary_settings_header)
data class StrictlyNecessarySettingsHeaderComponent(
    override val id: String,
    val isIconExpanded: Boolean = false,
    val title: String,
    val state: String
) : Component2 {

    init {
        AppLogger.filters()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        // Only the id is compared, so a change to title, state or isIconExpanded alone still
        // counts as the same content.
        return id == (otherComponent as Component2).id
    }
}
