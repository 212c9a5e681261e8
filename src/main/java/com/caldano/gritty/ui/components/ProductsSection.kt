/*
 * Carries a list of products together with the location, class, reservation and guest details that
 * belong with them. Its content check looks at the products and the location id only.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.repository.models.Product

@ComponentLayout(layoutId = R.layout.component_products_section)
data class ProductsSection(
    override val id: String,
    val products: List<Product>,
    val locationId: String,
    val locationName: String,
    val singleStepBuyingBooking: Boolean,
    val classId: String,
    val reservationType: ReservationType,
    val isForSelf: Boolean,
    val guestEmail: String,
    val spotId: String
) : Component {

    init {
        AppLogger.log()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logComparison()
        // Equality needs equal product lists and equal location ids. A change only to the class
        // id, reservation type, self flag, guest email, spot id or single-step flag still counts
        // as the same content.
        return (otherComponent as? ProductsSection)?.run {
            this@ProductsSection.products == products &&
                    this@ProductsSection.locationId == locationId
        } ?: false
    }
}
