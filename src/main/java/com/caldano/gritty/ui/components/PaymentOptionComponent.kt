/*
 * Wraps a payment option and its selection state, and takes its id from the option so content
 * checks can tell when that option's row has changed.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.repository.models.PaymentOption
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(layoutId = 2131493108)
data class PaymentOptionComponent(
    val paymentOption: PaymentOption,
    val isSelected: Boolean,
) : Component2 {
    init {
        AppLogger.logCreated()
    }
    override val id: String = paymentOption.id

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logContentCompared()
        val other = otherComponent as? PaymentOptionComponent
        // For another type, other is null, so other?.isSelected is null and never equals a
        // Boolean, giving false; option fields other than name and description are not compared.
        return other?.paymentOption?.name == this.paymentOption.name &&
                other?.paymentOption?.description == this.paymentOption.description &&
                other?.isSelected == isSelected
    }
}
