/*
 * RecyclerView smooth scroller that scrolls more slowly and snaps the target item to the start of
 * the list.
 */
package app.activityevents

import javax.inject.Inject

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import app.logging.AppLogger

class SlowSmoothScroller @Inject constructor(context: Context) : LinearSmoothScroller(context) {
    private val speedFactor = 175f

    init {
        AppLogger.debug()
    }

    override fun getVerticalSnapPreference(): Int {
        AppLogger.verbose()
        return SNAP_TO_START
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        AppLogger.verbose()
        // Milliseconds per pixel; at 420 dpi this is 175/420 ≈ 0.42. A larger speedFactor gives a
        // slower scroll.
        return speedFactor / displayMetrics.densityDpi
    }
}
