/*
 * A Material button with the same theme-driven filled and outlined styles as MarianaButton, plus
 * icon tinting for the accent fill. Construction adds the selectable-item ripple as a foreground,
 * reads the first MarianaButton styleable attribute and applies the matching filled style. After
 * that, callers switch looks through setButtonStyleFilled or setButtonStyleOutlined, and each call
 * overwrites the background and text color. Only the ACCENT filled branch also sets the icon and
 * background tint lists, through applyTint.
 */
package com.caldano.gritty.ui.util.marianaviews

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import app.logging.AppLogger
import app.theme.ThemeColor
import app.activityevents.ViewUtils

/**
 * The suppression covers reading a styleable named after MarianaButton rather than after this
 * class.
 */
@SuppressLint("CustomViewStyleable")
class MarianaIconButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MaterialButton(context, attrs, defStyle) {
    /**
     * The cast requires the Application to be GrittyApplication. The field is declared before init
     * because init already calls the style methods that read it.
     */
    private val colors: ThemeSettings = (context.applicationContext as GrittyApplication).themePersistence
    init {
        AppLogger.logCreation()

        isClickable = true
        isFocusable = true
        gravity = android.view.Gravity.CENTER

        val value = TypedValue()

        // The ripple sits on the foreground so the style methods can replace the background
        // without losing it.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        foreground = ContextCompat.getDrawable(context, value.resourceId)

        // Reuses the MarianaButton attribute set, so one XML attribute picks the filled style for
        // both button types.
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MarianaButton, defStyle, 0)
        if (styledAttributes.hasValue(0)) {
            // An attribute value that matches no ThemeColor leaves the default MaterialButton
            // look.
            when (styledAttributes.getInt(0, 0)) {
                // Set world-wide button styling here.
                ThemeColor.ACCENT.color -> setButtonStyleFilled(ThemeColor.ACCENT)
                ThemeColor.GRAY.color -> setButtonStyleFilled(ThemeColor.GRAY)
                ThemeColor.PRIMARY.color -> setButtonStyleFilled(ThemeColor.PRIMARY)
                ThemeColor.THIN_GRAY.color -> setButtonStyleFilled(ThemeColor.THIN_GRAY)
                ThemeColor.DYNAMIC.color -> setButtonStyleFilled(ThemeColor.DYNAMIC)
            }
        }

        // Returns the TypedArray to the pool; it must not be read after this.
        styledAttributes.recycle()
    }

    /**
     * Builds state lists for the icon tint and the background tint. ColorStateList picks the first
     * row that matches the view's state: a disabled view takes the first row and draws its icon in
     * fillColor, while an enabled view takes the second and draws it in penColor. The background
     * tint is fillColor in every listed row.
     */
    private fun applyTint(
        penColor: Int,
        fillColor: Int
    ) {
        AppLogger.logCall()

        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_pressed)
        )
        val iconColors = intArrayOf(
            fillColor,
            penColor,
            fillColor,
            fillColor
        )
        val backgroundColors = intArrayOf(
            fillColor,
            fillColor,
            fillColor,
            fillColor
        )
        iconTint = ColorStateList(states, iconColors)
        backgroundTintList = ColorStateList(states, backgroundColors)
    }

    fun setButtonStyleFilled(mColor: ThemeColor) {
        AppLogger.logCall()
        when (mColor) {
            ThemeColor.ACCENT -> {
                val drawable = (ContextCompat.getDrawable(context, R.drawable.button_default)?.mutate() as GradientDrawable?)
                drawable!!.setColor(colors.logoResId)
                drawable.setStroke(ViewUtils.dpToPx(4), colors.logoResId)
                setBackground(drawable)
                setTextColor(colors.paddingSize)
                // The pen is the text color and the fill is the background color, so the icon
                // matches the label and the tint matches the drawable.
                applyTint(colors.paddingSize,colors.logoResId)
            }

            ThemeColor.GRAY -> {
                // The !! throws if the drawable resource cannot be loaded.
                setBackground(ContextCompat.getDrawable(context, R.drawable.button_gray)!!)
                setTextColor(ContextCompat.getColor(context, android.R.color.white))

            }

            ThemeColor.PRIMARY -> {
                // mutate keeps the stroke and fill changes local to this button instead of the
                // shared button_default state.
                val drawable = (ContextCompat.getDrawable(context, R.drawable.button_default)?.mutate() as GradientDrawable)
                drawable.setStroke(ViewUtils.dpToPx(4), colors.textSize)
                drawable.setColor(colors.textSize)
                setBackground(drawable)
                setTextColor(colors.themeId)
            }

            ThemeColor.THIN_GRAY -> {
                setBackground(ContextCompat.getDrawable(context, R.drawable.button_thin_gray)!!)
                setTextColor(ContextCompat.getColor(context, android.R.color.white))
            }

            ThemeColor.DYNAMIC -> {
                val drawable = ContextCompat.getDrawable(context, R.drawable.button_dynamic_default)
                drawable?.setTint(colors.themeId)
                background = drawable
                val textColor = colors.themeId
                // Only an exact match to opaque white gives black text; any other theme color
                // gives white text.
                val contrastingColor = if (textColor == android.graphics.Color.WHITE) {
                    android.graphics.Color.BLACK
                } else {
                    android.graphics.Color.WHITE
                }
                setTextColor(contrastingColor)
            }
        }
    }

    /**
     * Outlined styles draw a 2dp stroke and leave the icon tint as it was.
     */
    fun setButtonStyleOutlined(mColor: ThemeColor) {
        AppLogger.logCall()

        when (mColor) {
            ThemeColor.ACCENT -> {
                val drawable = (ContextCompat.getDrawable(context, R.drawable.button_outline) as GradientDrawable?)
                drawable!!.setStroke(ViewUtils.dpToPx(2), colors.logoResId)
                background = drawable
                setTextColor(ContextCompat.getColor(context, android.R.color.black))
            }

            ThemeColor.GRAY -> {
                setBackground(ContextCompat.getDrawable(context, R.drawable.button_outline_gray)!!)
                setTextColor(ContextCompat.getColor(context, R.color.heather_gray))
            }

            ThemeColor.PRIMARY -> {
                val drawable = (ContextCompat.getDrawable(context, R.drawable.button_outline) as GradientDrawable?)
                drawable!!.setStroke(ViewUtils.dpToPx(2), colors.textSize)
                background = drawable
                setTextColor(ContextCompat.getColor(context, android.R.color.black))
            }

            ThemeColor.THIN_GRAY -> {
                setBackground(ContextCompat.getDrawable(context, R.drawable.button_outline_thin_gray)!!)
                setTextColor(ContextCompat.getColor(context, R.color.cloud_gray))
            }

            ThemeColor.DYNAMIC -> {
                val drawable =
                    ContextCompat.getDrawable(context, R.drawable.button_dynamic_outline)
                drawable?.setTint(colors.themeId)
                background = drawable
                // The text matches the tinted outline color.
                setTextColor(colors.themeId)
            }
        }
    }
}
