/*
 * Marks the gift card detail body, laid out with gift_card_detail_body_component_layout, and
 * carries no data besides its id.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R

@ComponentLayout(R.layout.gift_card_detail_body_component_layout)
public data class GiftCardDetailComponent(override val id: String = GiftCardDetailComponent.ID) : Component {
    companion object {
        /**
         * Default id shared by every instance built without an explicit id.
         */
        const val ID = "GiftCardDetailComponent"
    }

    init {
        AppLogger.debug()
    }
    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.verbose()
        // Matches only another instance of this class with the same id, since id is the sole
        // data-class field.
        return (otherComponent as? GiftCardDetailComponent) == this
    }
}
