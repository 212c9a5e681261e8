/*
 * A clickable, centered text view used as a button, with fill, outline and text colors taken from
 * the app-wide theme settings held by the application object. At construction it adds the system
 * selectable-item ripple as a foreground. If the layout sets the first MarianaButton styleable
 * attribute, it also applies the matching filled style. Later, callers can switch between filled
 * and outlined looks or strip the background with clearStyle; each call replaces the background
 * and text color from the previous one, while the ripple foreground stays.
 */
package com.caldano.gritty.ui.util.marianaviews

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import app.logging.AppLogger
import app.theme.ThemeColor
import app.activityevents.ViewUtils

class MarianaButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MaterialTextView(context, attrs, defStyle) {
    /**
     * Read from the application object, so the app's Application class must be GrittyApplication
     * or construction fails with a cast error. It is declared before init so it is already set
     * when init applies a style.
     */
    private val colors: ThemeSettings = (context.applicationContext as GrittyApplication).themePersistence
    init {
        AppLogger.logCreation()

        // Set explicitly because a text view is neither clickable nor focusable by default.
        isClickable = true
        isFocusable = true
        gravity = android.view.Gravity.CENTER

        val value = TypedValue()

        // resolveRefs is true so that resourceId points at the drawable itself. The ripple goes on
        // the foreground because the style methods replace the background, which would otherwise
        // drop it.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        foreground = ContextCompat.getDrawable(context, value.resourceId)

        // Index 0 below is the first attribute declared in the MarianaButton styleable.
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MarianaButton, defStyle, 0)
        if (styledAttributes.hasValue(0)) {
            // The attribute's integer is compared with each ThemeColor's color value; a value that
            // matches none leaves the plain text view look. Only filled styles can be chosen from
            // XML.
            when (styledAttributes.getInt(0, 0)) {
                // Set world-wide button styling here.
                ThemeColor.ACCENT.color -> setButtonStyleFilled(ThemeColor.ACCENT)
                ThemeColor.GRAY.color -> setButtonStyleFilled(ThemeColor.GRAY)
                ThemeColor.PRIMARY.color -> setButtonStyleFilled(ThemeColor.PRIMARY)
                ThemeColor.THIN_GRAY.color -> setButtonStyleFilled(ThemeColor.THIN_GRAY)
                ThemeColor.DYNAMIC.color -> setButtonStyleFilled(ThemeColor.DYNAMIC)
            }
        }

        // Returns the TypedArray to the shared pool; it must not be read after this.
        styledAttributes.recycle()
    }

    /**
     * Picks a background drawable and a text color for each ThemeColor. Every branch sets both, so
     * nothing from an earlier style shows through.
     */
    fun setButtonStyleFilled(mColor: ThemeColor) {
        AppLogger.logCall()

        when (mColor) {
            ThemeColor.ACCENT -> {
                // mutate gives this view its own copy, so recoloring does not change other views
                // that load button_default.
                val drawable = (ContextCompat.getDrawable(context, R.drawable.button_default)?.mutate() as GradientDrawable?)
                // Fill and the 4dp stroke use the same color, so the border blends into the fill.
                drawable!!.setColor(colors.logoResId)
                drawable.setStroke(ViewUtils.dpToPx(4), colors.logoResId)
                setBackground(drawable)
                setTextColor(colors.paddingSize)
            }
            ThemeColor.GRAY -> {
                background = ContextCompat.getDrawable(context, R.drawable.button_gray)
                setTextColor(ContextCompat.getColor(context, android.R.color.white))
            }
            ThemeColor.PRIMARY -> {
                val drawable = (ContextCompat.getDrawable(context, R.drawable.button_default)?.mutate() as GradientDrawable?)
                drawable!!.setStroke(ViewUtils.dpToPx(4), colors.textSize)
                drawable.setColor(colors.textSize)
                setBackground(drawable)
                setTextColor(colors.themeId)
            }
            ThemeColor.THIN_GRAY -> {
                background = ContextCompat.getDrawable(context, R.drawable.button_thin_gray)
                setTextColor(ContextCompat.getColor(context, android.R.color.white))
            }
            ThemeColor.DYNAMIC -> {
                // The dynamic shape is tinted as a whole instead of being recolored through
                // GradientDrawable, so it need not be a GradientDrawable.
                val drawable = (ContextCompat.getDrawable(context, R.drawable.button_dynamic_default))
                drawable?.setTint(colors.themeId)
                background = drawable
                val textColor = colors.themeId
                // Only an exact match to opaque white gives black text; for example 0xFFFEFEFE
                // still gets white text.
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
     * Outlined variants draw a 2dp stroke and leave the inside to the drawable.
     */
    fun setButtonStyleOutlined(mColor: ThemeColor) {
        AppLogger.logCall()

        when (mColor) {
            ThemeColor.ACCENT -> {
                val drawable = (ContextCompat.getDrawable(context, R.drawable.button_outline) as GradientDrawable?)
                drawable!!.setStroke(ViewUtils.dpToPx(2), colors.logoResId)
                setBackground(drawable)
                setTextColor(ContextCompat.getColor(context, android.R.color.black))
            }
            ThemeColor.GRAY -> {
                background = ContextCompat.getDrawable(context, R.drawable.button_outline_gray)
                setTextColor(ContextCompat.getColor(context, R.color.heather_gray))
            }
            ThemeColor.PRIMARY -> {
                val drawable = (ContextCompat.getDrawable(context, R.drawable.button_outline) as GradientDrawable?)
                drawable!!.setStroke(ViewUtils.dpToPx(2), colors.textSize)
                setBackground(drawable)
                setTextColor(ContextCompat.getColor(context, android.R.color.black))
            }
            ThemeColor.THIN_GRAY -> {
                background = ContextCompat.getDrawable(context, R.drawable.button_outline_thin_gray)
                setTextColor(ContextCompat.getColor(context, R.color.cloud_gray))
            }
            ThemeColor.DYNAMIC -> {
                val drawable =
                    (ContextCompat.getDrawable(context, R.drawable.button_dynamic_outline))
                drawable?.setTint(colors.themeId)
                background = drawable
                // The text takes the same color as the tinted outline.
                setTextColor(colors.themeId)
            }
        }
    }

    /**
     * Removes the background and sets black text; the ripple foreground set in init stays.
     */
    fun clearStyle() {
        AppLogger.logCall()

        background = null
        setTextColor(ContextCompat.getColor(context, android.R.color.black))
    }
}
