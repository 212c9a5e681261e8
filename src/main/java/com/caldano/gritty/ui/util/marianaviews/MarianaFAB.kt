/*
 * Floating action button tinted from the theme settings at construction. The background comes from
 * colors.textSize and the icon from colors.themeId, the same pairing MarianaButton uses for
 * PRIMARY filled.
 */
package com.caldano.gritty.ui.util.marianaviews

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import app.logging.AppLogger
class MarianaFAB @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.floatingActionButtonStyle
) : FloatingActionButton(context, attrs, defStyle) {
    /**
     * The cast requires the Application to be GrittyApplication; the field is declared before init
     * so it is ready there.
     */
    private val colors: ThemeSettings = (context.applicationContext as GrittyApplication).themePersistence

    init {
        AppLogger.logCreation()

        backgroundTintList = ColorStateList.valueOf(colors.textSize)
        // setColorFilter tints the image drawable, not the background.
        setColorFilter(colors.themeId)
    }
}
