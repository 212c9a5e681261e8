/*
 * Captures a RatingBar's rating, step size, star count and indicator flag once, over its
 * abs-seek-bar metadata.
 */
package view.metadata

import android.widget.RatingBar

data class RatingBarMetadata internal constructor(
    private val ratingBar: RatingBar,
    private val rating: Float = ratingBar.rating,
    private val stepSize: Float = ratingBar.stepSize,
    private val numStars: Int = ratingBar.numStars,
    private val isIndicator: Boolean = ratingBar.isIndicator,
) : AbsSeekBarMetadata(ratingBar)
