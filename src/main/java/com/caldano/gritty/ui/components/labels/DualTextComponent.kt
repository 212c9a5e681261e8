/*
 * Describes a two-label row with the same properties as DualSingleLineTextComponent. It differs
 * only in its layout and its SemiBold default text styles, and contentSameAs compares two rows by
 * value.
 */
package com.caldano.gritty.ui.components.labels

import com.caldano.gritty.R
import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
/**
 * isClickable is the only required property besides id and the two labels, so a row can be built
 * from those four alone.
 */
@ComponentLayout(layoutId = R.layout.item_row_dual_text_component)
data class DualTextComponent(
        override val id: String,
        val leadingLabel: String,
        val trailingLabel: String,
        val verticalPadding: Int = 0,
        val horizontalPadding: Int = 16,
        val trailingIcon: Icon? = null,
        val backgroundColorId: ColorRef = ColorRef.RC(R.color.background),
        val leadingTextColorId: ColorRef = ColorRef.RC(android.R.color.black),
        val leadingTextStyle: Int = R.style.AppTheme_Text_SemiBold_Paragraph,
        val trailingTextColorId: ColorRef = ColorRef.RC(android.R.color.black),
        val trailingTextStyle: Int = R.style.AppTheme_Text_SemiBold_Paragraph,
        val isClickable: Boolean
) : Component {
    init {
        // This runs on each construction, including every copy() made when a single property
        // changes.
        AppLogger.log()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.check()
        // Data-class equality compares every property, so a change to a color, padding or icon
        // makes this false. A non-DualTextComponent casts to null and also gives false.
        return otherComponent as? DualTextComponent == this
    }
}
