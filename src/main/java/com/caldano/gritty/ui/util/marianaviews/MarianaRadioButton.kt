/*
 * A radio button tinted black when checked and a themed resource color otherwise, applied once at
 * construction. defStyle defaults to the radio button style attribute, so buttons built without a
 * style keep the theme's look.
 */
package com.caldano.gritty.ui.util.marianaviews

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import com.caldano.gritty.R
import app.logging.AppLogger
class MarianaRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, defStyle) {
    /**
     * ColorStateList matches rows in order, and the negated checked attribute matches when the
     * button is unchecked, so the two rows cover all states.
     */
    init {
        AppLogger.logCreation()

        // Checked state: Color.BLACK
        // Unchecked state: on_democracy_screen_section_header
        this.buttonTintList = ColorStateList(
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
