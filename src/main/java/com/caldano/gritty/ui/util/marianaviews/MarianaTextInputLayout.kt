/*
 * Text input layout that sets its hint text and box outline to black; the single-color list gives
 * the same color in every state, focused or not.
 */
package com.caldano.gritty.ui.util.marianaviews

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import app.logging.AppLogger
import com.google.android.material.textfield.TextInputLayout
import com.caldano.gritty.R

class MarianaTextInputLayout @JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.mtTextInputLayoutStyle
) : TextInputLayout(context, attrs, defStyleAttr) {

    init {
        AppLogger.logEvent()
        val clr = ColorStateList.valueOf(Color.BLACK)
        hintTextColor = clr
        setBoxStrokeColorStateList(clr)
    }

}
