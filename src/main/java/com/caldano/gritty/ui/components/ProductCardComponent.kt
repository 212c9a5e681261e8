/*
 * Carries a product together with location, class, reservation and guest values, and takes the
 * product's id as its own id.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.repository.models.Product
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(layoutId = 2131493126)
data class ProductCardComponent(
    val product: Product,
    val locationId: String,
    val locationName: String,
    val singleStepBuyingBooking: Boolean,
    val classId: String,
    val reservationType: ReservationType,
    val isForSelf: Boolean,
    val guestEmail: String,
    val spotId: String,
) : Component2 {
    init {
        AppLogger.logCreated()
    }
    override val id: String = product.id


    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logContentCompared()
        val other = otherComponent as? ProductCardComponent
        // Only product and locationId count as content, so two cards that differ only in
        // guestEmail or spotId compare as the same; any other type casts to null and gives false.
        return this.product == other?.product && this.locationId == other?.locationId
    }
}
