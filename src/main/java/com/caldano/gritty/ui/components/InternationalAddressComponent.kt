/*
 * Models one labelled address line for the international address layout, comparing content by the
 * label and the line text alone.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.R

@ComponentLayout(layoutId = R.layout.international_address_line_item)
data class InternationalAddressComponent(
    override val id: String,
    val fieldName: String?,
    val addressLine: String?
) : Component2 {

    init {
        XplorLogger.filters()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        XplorLogger.logCompare()
        val otherInternationalAddressComponent = otherComponent as? InternationalAddressComponent
        // The id is left out, so two rows with different ids but equal label and text count as the
        // same content.
        return (
            fieldName == otherInternationalAddressComponent?.fieldName &&
                addressLine == otherInternationalAddressComponent?.addressLine
            )
    }
}
