/*
 * Describes a row with a leading and a trailing label, bound to its layout by the annotation. Its
 * properties hold the texts, paddings, an optional trailing icon, colors and text styles, and
 * contentSameAs compares two rows by value.
 */
package com.caldano.gritty.ui.components.labels

import com.caldano.gritty.R
import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
/**
 * isClickable has no default and comes after defaulted parameters, so every caller must pass it,
 * usually by name.
 */
@ComponentLayout(layoutId = R.layout.item_row_dual_single_line_text_component)
data class DualSingleLineTextComponent(
    override val id: String,
    val leadingLabel: String,
    val trailingLabel: String,
    val verticalPadding: Int = 0,
    val horizontalPadding: Int = 16,
    val trailingIcon: Icon? = null,
    val backgroundColorId: ColorRef = ColorRef.RC(R.color.background),
    val leadingTextColorId: ColorRef = ColorRef.RC(android.R.color.black),
    val leadingTextStyle: Int = R.style.AppTheme_Text_Bold_Paragraph,
    val trailingTextColorId: ColorRef = ColorRef.RC(android.R.color.black),
    val trailingTextStyle: Int = R.style.AppTheme_Text_Bold_Paragraph,
    val isClickable: Boolean
) : Component {
    init {
        // This runs on every construction, including each copy() of the data class.
        AppLogger.log()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.check()
        // The safe cast gives null for any other type, and null never equals this, so only a
        // DualSingleLineTextComponent with every property equal, id included, returns true.
        return otherComponent as? DualSingleLineTextComponent == this
    }
}
