/*
 * A checkbox whose box is tinted black when checked and a themed resource color otherwise, set
 * once at construction. defStyle defaults to the checkbox style attribute, so boxes built without
 * a style keep the theme's checkbox look.
 */
package com.caldano.gritty.ui.util.marianaviews

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.caldano.gritty.R
import app.logging.AppLogger
class MarianaCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyle) {
    /**
     * ColorStateList takes the first row that matches. The negated attribute in the second row
     * means "not checked", so the two rows cover every state.
     */
    init {
        AppLogger.logCreation()

        // Sets the color of a checked state to #000 and the color of an unchecked state to `on_democracy_screen_section_header`.
        buttonTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ),
            intArrayOf(
                Color.BLACK,
                ContextCompat.getColor(context, R.color.on_democracy_screen_section_header)
            )
        )
    }
}
