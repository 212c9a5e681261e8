/*
 * Models one line item row with a tax-inclusive price flag and a last-row flag, its id taken from
 * the line item.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.LineItem

@ComponentLayout(layoutId = R.layout.view_line_item_list_item)
data class LineItemComponent(
    val lineItem: LineItem,
    val shouldDisplayPriceIncludeTax: Boolean = false,
    val lastItem: Boolean = false
) : Component2 {
    override val id: String = lineItem.id

    init {
        // Passes a message lambda that reports the tax-display flag for this row.
        XplorLogger.filters {
            "LineItemComponent: shouldDisplayPriceIncludeTax=$shouldDisplayPriceIncludeTax"
        }
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        XplorLogger.logCompare()
        val otherLineItemComponent = otherComponent as? LineItemComponent
        // Data-class equality covers the line item and both flags, so changing lastItem alone
        // counts as a content change.
        return (otherLineItemComponent ?: return false) == this
    }
}
