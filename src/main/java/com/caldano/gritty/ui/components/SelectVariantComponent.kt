/*
 * Holds one variant-selection row for item_select_variant: the selection, every option and the
 * available ones.
 */
package com.caldano.gritty.ui.components

import checkout.VariantSelection
import com.caldano.gritty.R
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(R.layout.item_select_variant)
data class SelectVariantComponent(
    override val id: String,
    val variantSelections: VariantSelection,
    val options: List<String>,
    val availableOptions: List<String>,
) : Component2 {

    init {
        AppLogger.filters()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logContentCheck()
        // Any other type casts to null and gives false; otherwise all four properties, list order
        // included, must match.
        return (this == otherComponent as? SelectVariantComponent)
    }
}
