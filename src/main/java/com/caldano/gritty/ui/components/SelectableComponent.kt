/*
 * Sealed base for components that carry an id, a name and a selection flag.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.logging.AppLogger

sealed class SelectableComponent(
    override val id: String,
    val name: String,
    open val isSelected: Boolean
):
    Component {
    init {
        AppLogger.logCreated()
    }
}
