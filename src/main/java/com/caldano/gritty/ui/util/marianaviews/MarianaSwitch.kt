/*
 * Switch that tints its thumb and track by checked state. Each state list pairs a row of
 * attributes with a color at the same index, and a negated attribute means "not checked". Both
 * thumb colors are the same dark gray, so only the track changes: the 80 variant of dark gray when
 * unchecked and red when checked. Both lists are built and applied once in init, after the
 * superclass has applied the style.
 */
package com.caldano.gritty.ui.util.marianaviews

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import app.logging.AppLogger
import com.caldano.gritty.R
import androidx.core.content.ContextCompat

class MarianaSwitch @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.mtSwitchStyle
) : SwitchCompat(context, attrs, defStyleAttr) {

    init {
        AppLogger.logEvent()

        val thumbStats = arrayOf(
            intArrayOf(-android.R.attr.state_checked), // unchecked
            intArrayOf(android.R.attr.state_checked) // checked
        )

        val thumbColors = intArrayOf(
            ContextCompat.getColor(context, R.color.mt_dark_gray),
            ContextCompat.getColor(context, R.color.mt_dark_gray)
        )

        val trackStats = arrayOf(
            intArrayOf(-android.R.attr.state_checked), // unchecked
            intArrayOf(android.R.attr.state_checked) // checked
        )

        val trackColors = intArrayOf(
            ContextCompat.getColor(context, R.color.mt_dark_gray_80),
            ContextCompat.getColor(context, R.color.mt_red)
        )

        val thumbStateList = ColorStateList(thumbStats, thumbColors)
        val trackStateList = ColorStateList(trackStats, trackColors)

        thumbTintList = thumbStateList
        trackTintList = trackStateList
    }
}
