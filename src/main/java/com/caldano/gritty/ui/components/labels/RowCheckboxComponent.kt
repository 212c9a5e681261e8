/*
 * Describes one checkbox row by its label, selected state, colours, style and padding, tied to the
 * row_checkbox_component layout by the annotation.
 */
package com.caldano.gritty.ui.components.labels

import androidx.annotation.StyleRes
import com.caldano.gritty.R
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as Logger
@ComponentLayout(layoutId = R.layout.row_checkbox_component)
data class RowCheckboxComponent(
    override val id: String,
    val label: String,
    val isSelected: Boolean,
    val labelColorId: ColorRef = ColorRef.ResourceColor(android.R.color.black),
    @StyleRes val labelStyle: Int = R.style.GrittyLabelBold,
    val backgroundColorId: ColorRef = ColorRef.ResourceColor(android.R.color.white),
    val verticalPadding: Int = 16,
    val horizontalPadding: Int = 16
) : Component2 {
    init {
        Logger.logCreated()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        Logger.logCall()
        // A change in any constructor field, isSelected included, makes this false; so does an
        // object of another type, since the safe cast then gives null.
        return (otherComponent as? RowCheckboxComponent) == this
    }
}
