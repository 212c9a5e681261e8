/*
 * Smooth-scrolls a RecyclerView to the selected region header after its component list changes. It
 * finds the first selected RegionSelectComponent in both the prior and current lists, and acts
 * only when that index has moved.
 */
package app.locationselect

import javax.inject.Inject

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.feedback.holders.Component2
import app.logging.AppLogger
import com.caldano.gritty.ui.components.RegionSelectComponent

class SelectedRegionScroller @Inject constructor() {

    init {
        AppLogger.logCall()
    }

    fun scrollToSelectedRegion(priorComponents: List<Component2>,
                               currentComponents: List<Component2>,
                               recyclerView: RecyclerView,
                               smoothScroller: LinearSmoothScroller) {
        AppLogger.logDebug()
        val currentSelectedHeaderIndex = currentComponents.indexOfFirst { it is RegionSelectComponent && it.isSelected}
        val priorSelectedHeaderIndex = priorComponents.indexOfFirst { it is RegionSelectComponent && it.isSelected }
        if (priorSelectedHeaderIndex != currentSelectedHeaderIndex) {
            // Requires a LinearLayoutManager; any other layout manager makes this cast throw
            // ClassCastException.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            val indexToScrollTo = currentSelectedHeaderIndex
            // With the last visible item at position 7, a selected header at 10 or at 7 is
            // scrolled to, while one at 4 is not.
            if(lastVisibleItemPosition <= indexToScrollTo) {
                // Only scroll when the selected region header is not already above the last visible item
                smoothScroller.targetPosition = indexToScrollTo
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }
    }
}
