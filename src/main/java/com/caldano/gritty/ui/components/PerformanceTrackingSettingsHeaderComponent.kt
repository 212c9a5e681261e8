package com.caldano.gritty.ui.components

import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(layoutId = 2131492940)
data class PerformanceTrackingSettingsHeaderComponent(
    override val id: String,
    val isIconExpanded: Boolean,
    val title: String,
    val isChecked: Boolean
) : Component2 {
    init {
        AppLogger.logCreated()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        // The cast throws for a non-Component2. Content counts as equal only when the id,
        // title and flags all match.
        return this == (otherComponent as Component2)
    }
}
