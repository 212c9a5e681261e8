/*
 * Extended floating action button colored from the app theme settings at construction. Its
 * background comes from colors.logoResId, and its label and icon from colors.paddingSize, the same
 * pairing MarianaButton uses for its ACCENT filled style. Colors are read only in init, so the
 * view does not pick up later changes to the settings on its own.
 */
package com.caldano.gritty.ui.util.marianaviews

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import app.logging.AppLogger
class MarianaExtendedFAB @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.extendedFloatingActionButtonStyle
) : ExtendedFloatingActionButton(context, attrs, defStyle) {
    private val colors: ThemeSettings = (context.applicationContext as GrittyApplication).themePersistence

    init {
        AppLogger.logCreation()

        // ColorStateList.valueOf gives one color for every state, so pressed and disabled states
        // get the same tint.
        backgroundTintList = ColorStateList.valueOf(colors.logoResId)
        setTextColor(colors.paddingSize)
        iconTint = ColorStateList.valueOf(colors.paddingSize)
    }
}
