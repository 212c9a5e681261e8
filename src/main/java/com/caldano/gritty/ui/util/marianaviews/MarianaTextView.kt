/*
 * Text view that can take its text, background and drawable tint colors from the app's
 * ThemeSettings, chosen by a colorStyle XML attribute.
 */
package com.caldano.gritty.ui.util.marianaviews

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import app.logging.AppLogger
import app.theme.ColorVariant
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings

class MarianaTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        AppLogger.logEvent()
    }

    /**
     * This must stay declared above the second init block, since that block can call
     * setColorStyleColor. The cast needs the application context to be GrittyApplication, and it
     * runs only on first access.
     */
    private val themePersistenceLazy = lazy { resolveThemePersistence(context) }
    private val themePersistence: ThemeSettings by themePersistenceLazy

    init {
        AppLogger.logEvent()

        val a = context.obtainStyledAttributes(attrs, R.styleable.MarianaTextView, defStyleAttr, 0)

        // Without the attribute, or with a value matching neither variant, the colors from the
        // style stay as they are.
        if (a.hasValue(R.styleable.MarianaTextView_colorStyle)) {
            val styleAttr = a.getInt(R.styleable.MarianaTextView_colorStyle, 0)

            when {
                styleAttr == ColorVariant.PRIMARY.colorStyle -> setColorStyleColor(ColorVariant.PRIMARY)
                styleAttr == ColorVariant.SECONDARY.colorStyle -> setColorStyleColor(ColorVariant.SECONDARY)
            }
        }

        a.recycle()
    }

    private fun resolveThemePersistence(context: Context) =
        (context.applicationContext as GrittyApplication).themePersistence

    fun setColorStyleColor(colorAttribute: ColorVariant) {
        AppLogger.logCall()

        // The first value of each pair becomes the background color and the second becomes the
        // text color and compound drawable tint.
        val colors = when (colorAttribute) {
            ColorVariant.PRIMARY -> themePersistence.textSize to themePersistence.themeId
            ColorVariant.SECONDARY -> themePersistence.logoResId to themePersistence.paddingSize
        }

        val bgcolor = colors.first
        val fgcolor = colors.second

        TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(fgcolor))
        this.setTextColor(fgcolor)
        this.setBackgroundColor(bgcolor)
    }


}
