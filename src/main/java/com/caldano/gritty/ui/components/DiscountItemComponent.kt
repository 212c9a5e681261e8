/*
 * Wraps a Discount for display with the item_discount layout, giving each instance its own id and
 * judging content by the wrapped discount alone.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Discount
import java.util.UUID

@ComponentLayout(R.layout.item_discount)
public data class DiscountItemComponent(
    val discountItem: Discount,
    override val id: String = UUID.randomUUID().toString(),
) : Component {

    init {
        AppLogger.debug()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.verbose()
        // The id is ignored here, so two components with different ids still match when their
        // discounts are equal.
        return (otherComponent as? DiscountItemComponent)?.discountItem == this.discountItem
    }
}
