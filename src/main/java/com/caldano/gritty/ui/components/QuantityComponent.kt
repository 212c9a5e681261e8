/*
 * Represents one selectable quantity option made of its label, a flag for whether it is the
 * current choice, and a click handler.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import app.ui.clicks.ClickHandler
import com.caldano.gritty.R

@ComponentLayout(layoutId = R.layout.component_product_quantity_selector)
class QuantityComponent(
        val quantity: String,
        val isCurrentQuantity: Boolean,
        val onItemSelected: ClickHandler
): Component {

    init {
        AppLogger.log()
    }

    /**
     * The quantity label also serves as the id, so two options with the same label share an id.
     */
    override val id: String = quantity
    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logComparison()
        // The click handler is ignored, and only the label and the current flag are compared.
        return (otherComponent as? QuantityComponent)?.run {
            this.id == this@QuantityComponent.id &&
                this.isCurrentQuantity == this@QuantityComponent.isCurrentQuantity
        } ?: false
    }
}
