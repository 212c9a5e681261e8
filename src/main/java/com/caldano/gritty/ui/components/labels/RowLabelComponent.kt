/*
 * Describes one label row with an optional Icon, colours, style, padding and a clickable flag,
 * tied to row_label_component by the annotation.
 */
package com.caldano.gritty.ui.components.labels

import androidx.annotation.StyleRes
import com.caldano.gritty.R
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as Logger
@ComponentLayout(
    layoutId = R.layout.row_label_component
)
data class RowLabelComponent(
    override val id: String,
    val label: String,
    val icon: Icon? = null,
    val labelColorId: ColorRef = ColorRef.ResourceColor(android.R.color.black),
    @StyleRes val labelStyle: Int = R.style.GrittyLabelBold,
    val backgroundColorId: ColorRef = ColorRef.ResourceColor(android.R.color.white),
    val verticalPadding: Int = 16,
    val horizontalPadding: Int = 16,
    val isClickable: Boolean = true
) : Component2 {
    init {
        Logger.logCreated()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        Logger.logCall()
        // Data-class equality covers every constructor field, so the nested Icon is compared field
        // by field; a null icon matches only another null icon.
        return (otherComponent as? RowLabelComponent) == this
    }
}
