/*
 * A spinner-style progress bar whose indeterminate drawable is tinted with a color resource at
 * construction; setTint swaps in another color later.
 */
package com.caldano.gritty.ui.util.marianaviews

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.caldano.gritty.R
import app.logging.AppLogger
class MarianaProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyle) {

    init {
        AppLogger.logCreation()

        // Only the indeterminate drawable is tinted; a determinate progress drawable keeps its own
        // colors.
        this.indeterminateTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                context,
                R.color.progress_bar_tint
            )
        )
    }

    /**
     * argb is a color value, not a resource id, and it applies to every state.
     */
    fun setTint(argb: Int){
        AppLogger.logCall()

        this.indeterminateTintList = ColorStateList.valueOf(argb)
    }
}
