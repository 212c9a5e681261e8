package com.caldano.gritty.ui.util

import app.activityevents.ClosestPairFinder
import app.activityevents.DeviceMetrics
import app.activityevents.setThrottledClickListener
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Spot
import app.logging.AppLogger as Logger
/**
 * Lays out a [SpotView] for each spot, positioned with guidelines relative to the layout size
 * and the device metrics
 *
 */


class SpotLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {
    /**
     * Padding per side, multiplied by metrics.deviceDensity and taken off both edges when
     * computing the available width and height.
     */
    val padding = 64f

    /**
     * Guideline cache, looked up by tag. It must be cleared together with removeAllViews so it
     * never returns a guideline that is no longer a child.
     */
    private val guidelines = ArrayList<Guideline>()
    private val spotViews = mutableListOf<SpotView>()
    private val metrics = DeviceMetrics(context)

    var spotSelectAction: ((spot: Spot, spotView: SpotView) -> Unit)? = null

    init {
        Logger.logEnter()
        /**
         * Make sure the view has an id
         */
        if (id == NO_ID) id = generateViewId()
    }

    /**
     * Locates or creates a guideline view based on the id criteria
     *
     */
    private fun obtainGuideline(orientation: Int, guideLinePercent: Float): Guideline {
        Logger.logDebug()

        // The tag joins the percent and the orientation as text. Spots whose edges fall on the
        // same fraction and axis share one guideline.
        val spec = "$guideLinePercent$orientation"
        /**
         * See if a guideline exists
         */
        var guideline = guidelines.firstOrNull { it.tag == spec }
        if (guideline == null) {
            /**
             * The Guideline was not found so it is created in the default manner and cached
             */
            Logger.logTrace { "find SpotLayout=${this@SpotLayout}" }
            guideline = Guideline(context)
            guideline.tag = spec
            // ConstraintSet connects views by id, so each new guideline needs its own id.
            guideline.id = generateViewId()
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            params.orientation = orientation
            guideline.layoutParams = params
            addView(guideline)
            // The percent is a fraction of the layout size, measured from the start or top edge.
            guideline.setGuidelinePercent(guideLinePercent)
            guidelines.add(guideline)
            Logger.logTrace { "guideline=$guideline" }
        }
        return guideline

    }

    /**
     * Computes a guideline range of its width from the layout given spot criteria
     *
     */
    private fun computeXRange(
        spot: Spot,
        xScale: Float,
        radiusPercent: Float,
        xTranslationCorrection: Float
    ): Pair<Float, Float> {
        Logger.logDebug()
        /**
         * Center of the spot as a fraction of the layout width, the range spans the radius
         * percentage on either side of it
         */
        val xCenter =
            xTranslationCorrection + (spot.xPosition * xScale) / width
        // For example, with width 1000, xScale 2, x 100 and correction 0.1, the center is 0.3, and
        // radius 0.05 gives 0.25 to 0.35. This needs a measured, non-zero width.
        val start = xCenter - radiusPercent
        val end = xCenter + radiusPercent
        Logger.logTrace { "Pair($start to $end)" }
        return start to end
    }

    /**
     * Computes the guideline range of its height from the layout given criteria
     *
     */
    private fun computeYRange(
        spot: Spot,
        yScale: Float,
        radiusPercent: Float,
        yTranslationCorrection: Float
    ): Pair<Float, Float> {
        Logger.logDebug()
        val yCenter =
            yTranslationCorrection + (spot.yPosition * yScale) / height
        val top = yCenter - radiusPercent
        val bottom = yCenter + radiusPercent
        Logger.logTrace { "Pair($top to $bottom)" }
        return top to bottom
    }

    private fun availableHeight(padding: Float): Float {
        Logger.logDebug { "padding=$padding" }
        return height - 2 * metrics.deviceDensity * padding
    }

    private fun availableWidth(padding: Float): Float {
        Logger.logDebug { "padding=$padding" }
        return width - 2 * metrics.deviceDensity * padding
    }

    /**
     * Computes the spot scaling factors in x and y, depending on whether the aspect ratio of the
     * available area is greater or less than the spots aspect ratio. The spot scaling is used
     * to position the guidelines of the spot views
     *
     */
    fun computeSpotScale(xMax: Float, yMax: Float, mPadding: Float): Pair<Float, Float> {
        Logger.logDebug()
        // Despite its name, this is the height-to-width ratio of the padded layout area.
        val spotsAspectRatio = availableHeight(mPadding) / availableWidth(mPadding)
        val layoutAspectRatioRef = yMax / xMax

        // If the area is relatively taller than the spots, width limits the scale; otherwise
        // height does. In both branches ky works out equal to kx, so the spots scale uniformly.
        // For example, an 800x1600 area with xMax 10 and yMax 15 gives 80 for both.
        val kp =
            if (spotsAspectRatio > layoutAspectRatioRef) {
                val kx =
                    availableWidth(mPadding) / (xMax)
                val ky = (availableWidth(mPadding) * layoutAspectRatioRef) / (yMax)
                kx to ky
            } else {
                val ky = availableHeight(mPadding) / (yMax)
                val kx =
                    (availableHeight(mPadding) / layoutAspectRatioRef) / (xMax)
                kx to ky
            }
        val kx = kp.first
        val ky = kp.second
        val out = when {
            // A NaN factor, such as from a zero maximum, is replaced by the other factor on both
            // axes. These early returns skip the trace below.
            kx.isNaN() -> return ky to ky
            ky.isNaN() -> return kx to kx
            else -> kx to ky
        }
        Logger.logTrace { "Pair($kx to $ky)" }
        return out
    }

    /**
     * Computes the x and y offsets, as fractions of the layout width and height, that center the
     * scaled spots in the layout
     *
     */
    private fun computeFitScale(xMax: Float, yMax: Float, padding: Float): Pair<Float, Float> {
        Logger.logDebug { "xMax=$xMax, yMax=$yMax, padding=$padding" }

        val spotsAspectRatio = availableHeight(padding) / availableWidth(
            padding
        )
        val layoutAspectRatioRef = yMax / xMax

        var out = if (spotsAspectRatio > layoutAspectRatioRef) {
            // The limiting axis is offset by just the padding, and the other is centered. For
            // example, with 1000x2000, available width 800 and ratio 1.5, x is 0.1 and y is (2000
            // - 1200) / 2 / 2000 = 0.2.
            val x = (width - availableWidth(padding)) / 2f / width
            val y =
                (height - availableWidth(padding) * layoutAspectRatioRef) / 2f / height
            Logger.logTrace { "> spotsAspectRatio Pair($x to $y)" }
            x to y

        } else {
            val y = (height - availableHeight(padding)) / 2f / height
            val x =
                (width - availableHeight(padding) / layoutAspectRatioRef) / 2f / width
            Logger.logTrace { "< spotsAspectRatio Pair($x to $y)" }
            x to y
        }
        return out
    }

    fun clearSelection() {
        Logger.logDebug()

        // Rebinding re-applies each view's style from its stored spot and flags.
        spotViews.forEach {
            it.refresh()
        }
    }

    /**
     * Creates a [SpotView] for each of the given spots.
     *
     * The closest pair of spots determines the spot radius in x and y, so the spots don't overlap.
     *
     * The spots are scaled to fit the available area and centered in it; each view is then
     * constrained to guidelines at its radius around the scaled spot position.
     *
     */
    fun updateSpots(spots: List<Spot>, userSpot: Spot?, guestSpots: List<Spot>) {
        Logger.logDebug { "userSpot=$userSpot" }

        val guestSpotIds = guestSpots.map {
            Logger.logTrace { "map: Spot=$it" }
            it.id
        }

        // The cache and view list are cleared with the child views, so stale guidelines are never
        // reused.
        guidelines.clear()
        spotViews.clear()
        removeAllViews()

        // An empty list gives 0 for both maxima and no flip.
        val maxX = spots.maxByOrNull { it.xPosition }?.xPosition ?: 0f
        val maxY = spots.maxByOrNull { it.yPosition }?.yPosition ?: 0f
        val flipSpots = maxX > maxY

        /**
         * When the spots are wider than tall, x and y are swapped and the spots are rotated
         */
        val (xMax, yMax) =
            if (flipSpots) {
                // Flip x,y so the aspect ratio (y / x) is at least 1.0
                maxY to maxX
            } else maxX to maxY

        val (kx, ky) = computeSpotScale(xMax, yMax, padding)
        val (transLaryKx, translaryKy) = computeFitScale(xMax, yMax, padding)

        /**
         * Compute the closest spot position to use to determine the radius. This will avoid spots radius overlap.
         * A single spot has no neighbour, so its distance to the nearer edge of the spots' extent is used.
         */
        val dClosest = if (spots.size < 2) minOf(xMax, yMax) else ClosestPairFinder.findClosestPair(
            spots.sortedBy { it.xPosition },
            spots.sortedBy { it.yPosition }
        ).first

        // The closest-pair distance is unaffected by the flip, because it only rotates and shifts
        // the positions. Each view gets 75% of half that distance, so the closest neighbours keep
        // a gap. For example, distance 4, scale 80 and height 2000 give 0.06. Note that rx feeds
        // the y range and ry the x range.
        val rx = (dClosest / 2) * ky / height * 0.75f
        val ry = (dClosest / 2) * kx / width * 0.75f

        spots.forEach { aSpot ->
            val spot =
                if (flipSpots)
                    // Rotates the spot: (x, y) becomes (maxY - y, x). With maxX 20 and maxY 10,
                    // (20, 3) becomes (7, 20).
                    aSpot.copy(xPosition = maxY - aSpot.yPosition, yPosition = aSpot.xPosition)
                else
                    aSpot
            Logger.logTrace { "spot=$spot" }
            // Cloning the current layout keeps the connections of the views already placed,
            // because the set is re-applied to the whole layout for every spot.
            val set = ConstraintSet()
            set.clone(this)

            val (top, bottom) = computeYRange(
                spot = spot, yScale = ky,
                yTranslationCorrection = translaryKy,
                radiusPercent = rx
            )

            val (start, end) = computeXRange(
                spot = spot, xScale = kx,
                xTranslationCorrection = transLaryKx,
                radiusPercent = ry
            )

            // Add a guideline for the view in the y-direction
            val yStartGuideLine = obtainGuideline(
                LayoutParams.HORIZONTAL,
                top
            )
            val yEndGuideLine =
                obtainGuideline(
                    LayoutParams.HORIZONTAL,
                    bottom
                )

            // Add a guideline for the view in the x-direction
            val xStartGuideLine =
                obtainGuideline(
                    LayoutParams.VERTICAL,
                    start
                )
            val xEndGuideLine =
                obtainGuideline(
                    LayoutParams.VERTICAL,
                    end
                )

            val spotView = SpotView(context).also {
                // The view id is derived from the spot id, and the constraints below target this
                // id.
                it.id = spot.id.hashCode()
                it.text = spot.name
                it.contentDescription =
                    it.context.getString(R.string.spot_position_area_content_description,
                            spot.name )
                // A null userSpot means no spot is marked as the user's.
                it.bind(spot, userSpot?.let{ spot.id == userSpot.id} ?: false, spot.id in guestSpotIds)

            }
            spotView.setThrottledClickListener {
                Logger.logTrace { "CLICK: spot=${spotView.text}" }
                spotSelectAction?.invoke(spot, spotView)
            }
            // The view must be a child before applyTo, or its constraints are not applied.
            addView(spotView)
            spotViews.add(spotView)

            // Anchor the views starting position
            set.connect(spotView.id, ConstraintSet.TOP, yStartGuideLine.id, ConstraintSet.TOP)

            set.connect(spotView.id, ConstraintSet.START, xStartGuideLine.id, ConstraintSet.START)
            set.connect(spotView.id, ConstraintSet.END, xEndGuideLine.id, ConstraintSet.END)
            set.connect(spotView.id, ConstraintSet.BOTTOM, yEndGuideLine.id, ConstraintSet.BOTTOM)
            // Apply the constraints.
            set.applyTo(this)

            // For example, available width 800 and ry 0.06 give 14 px of padding, with a larger
            // bottom.
            spotView.setPadding(
                (availableWidth(padding) * ry * 0.3f).toInt())
        }
    }
}
