/*
 * Holds one product for the product detail header layout under an id the caller supplies. Its
 * content check compares only the product.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Product

@ComponentLayout(layoutId = R.layout.component_product_detail_header)
data class ProductDetailHeaderComponent(
    override val id: String,
    val product: Product
) : Component {

    init {
        AppLogger.log()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logComparison()
        // A component of any other type falls through the safe cast to the false fallback, and the
        // id is not compared.
        return (otherComponent as? ProductDetailHeaderComponent)?.run {
            product == this@ProductDetailHeaderComponent.product
        } ?: false
    }

    companion object {
        const val ID = "Product Detail Header Component Id"
    }
}
