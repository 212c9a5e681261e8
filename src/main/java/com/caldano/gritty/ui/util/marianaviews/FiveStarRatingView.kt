/*
 * Builds a horizontal row of five tappable star images and keeps a whole-number rating.
 * Construction creates the stars once and stores them in a list in left-to-right order. Tapping
 * star i sets the rating to i+1, redraws every star, then notifies the registered listener. The
 * redraw reads that list by index, so the list has to be filled during init before any click can
 * arrive.
 */
package com.caldano.gritty.ui.util.marianaviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.caldano.gritty.R
import app.logging.AppLogger
class FiveStarRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Callback for ratings set by a tap; the value it receives is a whole number from 1 to 5.
     */
    interface OnRatingChangeListener {
        fun onRatingChanged(rating: Float)
    }

    private val starCount = 5
    /**
     * Star views in display order, so a list index is also the star's position from the left.
     */
    private val stars = mutableListOf<ImageView>()
    /**
     * Only one listener is kept, and setting a new one replaces the old one.
     */
    private var ratingListener: OnRatingChangeListener? = null

    init {
        AppLogger.logCreation()
        orientation = HORIZONTAL
        addStars()
    }

    private fun addStars() {
        AppLogger.logCall()
        for (i in 0 until starCount) {
            val star = createStar(i)
            stars.add(star)
            addView(star)
        }
    }

    /**
     * The click lambda captures index, so each star reports its own position.
     */
    private fun createStar(index: Int): ImageView {
        AppLogger.logCall()
        val star = ImageView(context)
        star.layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        star.setPadding(10, 0, 10, 0)
        star.setImageResource(R.drawable.ic_star_unselected)
        star.setOnClickListener { onStarClicked(index) }
        return star
    }

    private fun onStarClicked(index: Int) {
        // Example: tapping the third star (index 2) gives 3.0.
        val newRating = (index + 1).toFloat()
        setRating(newRating)
        // The listener runs after the images are redrawn, so it sees the updated stars.
        ratingListener?.onRatingChanged(newRating)
    }

    private fun setRating(rating: Float) {
        AppLogger.logCall()
        // Values below 0 or above 5 are rejected.
        if (rating < 0 || rating > starCount) throw IllegalArgumentException("Invalid rating value")
        // Fractional values are truncated, so 3.7 lights three stars.
        val roundedRating = rating.toInt()

        for (i in 0 until starCount) {
            val star = stars[i]
            // With rating 3, stars 0 to 2 get the selected image and stars 3 and 4 the unselected
            // one; rating 0 clears every star.
            if (i < roundedRating) {
                star.setImageResource(R.drawable.ic_star_selected)
            } else {
                star.setImageResource(R.drawable.ic_star_unselected)
            }
        }
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener) {
        AppLogger.logCall()
        this.ratingListener = listener
    }
}
