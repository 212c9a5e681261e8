/*
 * Wraps a product section for the section layout, taking its id from the section itself.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.ProductSection

@ComponentLayout(layoutId = R.layout.component_product_section)
data class ProductSectionHeader(
    val productSection: ProductSection
) : Component {

    init {
        AppLogger.log()
    }

    /**
     * The id is read once from the section when the header is built.
     */
    override val id: String = productSection.id

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logComparison()
        // Only the section names are compared, so two sections with the same name but different
        // ids count as the same content.
        return productSection.name == (otherComponent as? ProductSectionHeader)?.productSection?.name
    }
}
