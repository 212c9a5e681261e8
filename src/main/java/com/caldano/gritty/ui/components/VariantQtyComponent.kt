/*
 * Row model that pairs an id with a variant selection, drawn with the generic recycler row layout.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import checkout.VariantSelection
import com.caldano.gritty.R

@ComponentLayout(layoutId = R.layout.recycler_view_item)
data class VariantQtyComponent(override val id: String, val variantSelection: VariantSelection) : Component2 {
    init {
        AppLogger.logInit()
    }
    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logCompare()
        val item = otherComponent as? VariantQtyComponent
        // Data class equality requires both the id and the variantSelection to be equal, with the
        // latter relying on VariantSelection's own equals.
        return item == this
    }
}
