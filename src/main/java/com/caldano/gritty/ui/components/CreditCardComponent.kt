/*
 * Presents a stored card, its selection state and an optional chevron in the credit-card layout,
 * keyed by the card's id.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import com.caldano.gritty.repository.models.CreditCard
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(layoutId = R.layout.item_credit_card)
data class CreditCardComponent(val creditCard: CreditCard,
                               val isSelected: Boolean,
                               val showChevron: Boolean = false
                              ) : Component2 {

    init {
        AppLogger.log()
    }

    override val id: String = creditCard.id

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logComparison()
        val component = otherComponent as? CreditCardComponent
        // Compares only the displayed card fields and the two flags. For another type, every safe
        // call yields null, and null never equals the Boolean isSelected, so the result is false.
        return component?.creditCard?.expiration == creditCard.expiration &&
                component?.creditCard?.lastFour == creditCard.lastFour &&
                component?.creditCard?.cardType == creditCard.cardType &&
                component?.isSelected == isSelected &&
                component?.showChevron == showChevron
    }
}
