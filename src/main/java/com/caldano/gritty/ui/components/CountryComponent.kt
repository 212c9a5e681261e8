/*
 * Pairs a country code and display name with a click handler for the country list layout, using
 * the code as the item id.
 */
package com.caldano.gritty.ui.components

import app.ui.clicks.ClickHandler
import com.caldano.gritty.R
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(layoutId = R.layout.item_country_list)
class CountryComponent(
    val countryCode: String,
    val country: String,
    val countrySelectAction: ClickHandler
) : Component2 {

    init {
        AppLogger.log()
    }

    override val id: String = countryCode

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logComparison()
        val component = otherComponent as? CountryComponent
        // The click handler is left out of the comparison, and as a plain class its equals stays
        // identity-based.
        return component?.country == country && component?.countryCode == countryCode
    }
}
