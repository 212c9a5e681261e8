/*
 * Holds the padding, colour and text style settings for one layout-bound component, and logs each
 * creation and each content comparison.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.ui.components.labels.ColorRef
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(layoutId = 2131492938)
data class MembershipCancellationPolicyComponent(
    override val id: String,
    val verticalPadding: Int = 0,
    val verticalPaddingBottom: Int = -1,
    val horizontalPadding: Int = 16,
    val horizontalPaddingEnd: Int = -1,
    val backgroundColorId: ColorRef = ColorRef.ResourceColor(2131034923),
    val textColorId: ColorRef = ColorRef.ResourceColor(android.R.color.black),
    val textStyle: Int = 2131951913,
) : Component2 {
    init {
        AppLogger.logCreated()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logContentCompared()
        // A safe cast turns any other type into null, and null never equals this, so the result is
        // false; otherwise data-class equality checks the id and every setting.
        return otherComponent as? MembershipCancellationPolicyComponent == this
    }
}
