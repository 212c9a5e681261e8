/*
 * Shows one spot's name as a single-line, auto-sized text view, styled from the spot's state. bind
 * stores the spot and its user and guest flags, then applies one of four styles, each setting a
 * background drawable, a tint and a text color. refresh re-runs bind with the stored values, so it
 * only has an effect after bind. The user and guest styles take their colors lazily from the
 * application's theme persistence.
 */
package com.caldano.gritty.ui.util

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Spot
import app.logging.AppLogger as Logger
/**
 * Presents a Spot object and its state on the view
 *
 * @constructor
 *  Constructs a basic text view with spot properties for the user
 */
class SpotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    MaterialTextView(context, attrs, defStyle) {

    /**
     * Resolved on first use only. It requires the application context to be a GrittyApplication;
     * otherwise the cast throws ClassCastException.
     */
    private val themePersistence by lazy {
        resolveThemePersistence(context)
    }

    private val spotColor by lazy {
        resolveSpotColor()
    }

    private val spotTextColor by lazy {
        resolveSpotTextColor()
    }

    /**
     * Kept by bind so that refresh can restyle the view; it stays null until the first bind.
     */
    private var spot: Spot? = null
    private var isUserSpot = false
    private var isGuestSpot = false

    init {
        Logger.logEnter()

        isClickable = true
        isFocusable = true
        gravity = Gravity.CENTER
        maxLines = 1
        TextViewCompat.setTextAppearance(this, R.style.SpotTextAppearance)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        // Uniform auto-size shrinks or grows the text between 2 and 36 sp in 1 sp steps to fit the
        // view's bounds. Together with maxLines of 1, this keeps a long name on one line.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this, 2, 36, 1,
            TypedValue.COMPLEX_UNIT_SP
        )
    }

    private fun resolveThemePersistence(context: Context) =
        (context.applicationContext as GrittyApplication)
            .themePersistence

    private fun resolveSpotColor() = themePersistence.logoResId

    private fun resolveSpotTextColor() = themePersistence.paddingSize

    fun setAvailableStyle() {
        Logger.logDebug { "spot=$spot" }
        background =
            ContextCompat.
                getDrawable(context, R.drawable.spot_unoccupied_view_background)
        // The tint is cleared so the drawable's own colors show. Without this, a tint left by an
        // earlier user or guest style would carry over when the view is restyled.
        backgroundTintList = null
        tag = 35246251855L
        setTextColor(ContextCompat.getColor(context, android.R.color.black))
    }

    fun setUserStyle() {
        Logger.logDebug { "spot=$spot" }

        background =
            ContextCompat.getDrawable(context, R.drawable.spot_user_view_background)
        backgroundTintList = ColorStateList.valueOf(spotColor)
        tag = 665334576530L
        setTextColor(spotTextColor)
    }

    fun setUnavailableStyle() {
        Logger.logDebug { "spot=$spot" }

        background =
            ContextCompat.getDrawable(context, R.drawable.spot_occupied_view_background)
        backgroundTintList = null
        tag = 26234512654L
        setTextColor(ContextCompat.getColor(context, android.R.color.black))
    }

    fun setGuestStyle() {
        Logger.logDebug { "spot=$spot" }

        background =
            ContextCompat.getDrawable(context, R.drawable.spot_guest_view_background)
        backgroundTintList = ColorStateList.valueOf(spotColor)
        tag = 345143154345L
        setTextColor(spotTextColor)
    }


    /**
     * Uses one value for three sides and makes the bottom 1.2 times larger, truncated. For
     * example, px = 10 gives 10, 10, 10, 12.
     */
    fun setPadding(px: Int) {
        Logger.logDebug { "spot=$spot" }

        setPadding(px, px, px, (1.2f * px).toInt())
    }

    fun bind(spot: Spot, isUserSpot: Boolean, isGuestSpot: Boolean) {
        Logger.logDebug { "spot=$spot" }
        this.spot = spot
        this.isGuestSpot = isGuestSpot
        this.isUserSpot = isUserSpot

        // Branch order sets priority. A spot flagged as both user and guest gets the user style,
        // and availability is checked only when neither flag is set.
        when {
            isUserSpot -> setUserStyle()
            isGuestSpot -> setGuestStyle()
            spot.isAvailable -> setAvailableStyle()
            else -> setUnavailableStyle()
        }
    }

    fun refresh() {
        Logger.logDebug { "spot=$spot" }

        // Does nothing if bind has never been called.
        spot?.let { spot -> bind(spot, isUserSpot, isGuestSpot) }
    }

}
