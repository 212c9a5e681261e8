/*
 * Snapshot nodes for adapter-backed views, list views, animators, flippers, spinners and seek
 * bars. Each constructor reads its extra values once, through default arguments, and passes the
 * view up so the parent node reads its values too. The classes that add values chain equality and
 * hashing: equals needs the same type, the parent's equals and equal own values, and hashCode
 * folds the own values into super.hashCode() with 31.
 */
package view.metadata

import android.widget.AbsListView
import android.widget.AbsSeekBar
import android.widget.AbsSpinner
import android.widget.AdapterView
import android.widget.AdapterViewAnimator
import android.widget.AdapterViewFlipper

/**
 * Item count and selection of an adapter-backed view; the position is -1 when nothing is selected.
 */
open class AdapterViewNode internal constructor(
    private val adapterView: AdapterView<*>,
    private val count: Int = adapterView.count,
    private val selectedItemPosition: Int = adapterView.selectedItemPosition,
) : ViewGroupMetadata(adapterView) {
    /**
     * The count and selection are Int copies taken at construction, so later changes to the
     * adapter do not change this node or its equality.
     */
    override fun equals(other: Any?): Boolean =
        other is AdapterViewNode && super.equals(other) && count == other.count &&
            selectedItemPosition == other.selectedItemPosition

    /**
     * With super.hashCode() = 1, count = 3 and selectedItemPosition = -1, this gives 31 * (31 * 1
     * + 3) + (-1) = 1053.
     */
    override fun hashCode(): Int = 31 * (31 * super.hashCode() + count) + selectedItemPosition
}

/**
 * Adds the index of the child shown when the node is built.
 */
open class AdapterViewAnimatorNode internal constructor(
    private val animator: AdapterViewAnimator,
    private val displayedChild: Int = animator.displayedChild,
) : AdapterViewNode(animator) {
    override fun equals(other: Any?): Boolean =
        other is AdapterViewAnimatorNode && super.equals(other) && displayedChild == other.displayedChild

    override fun hashCode(): Int = 31 * super.hashCode() + displayedChild
}

/**
 * Records whether the flipper was running and its interval, both read at construction.
 */
data class AdapterViewFlipperNode internal constructor(
    private val flipper: AdapterViewFlipper,
    private val isFlipping: Boolean = flipper.isFlipping,
    private val flipInterval: Int = flipper.flipInterval,
) : AdapterViewAnimatorNode(flipper) {
    override fun equals(other: Any?): Boolean =
        other is AdapterViewFlipperNode && super.equals(other) && isFlipping == other.isFlipping &&
            flipInterval == other.flipInterval

    /**
     * isFlipping contributes its Boolean hash, flipInterval its raw value.
     */
    override fun hashCode(): Int = 31 * (31 * super.hashCode() + isFlipping.hashCode()) + flipInterval
}

/**
 * Records the range of visible rows at capture. Scrolling the list afterwards gives a different
 * snapshot, not a changed one.
 */
open class AbsListViewMetadata internal constructor(
    private val absListView: AbsListView,
    private val firstVisiblePosition: Int = absListView.firstVisiblePosition,
    private val lastVisiblePosition: Int = absListView.lastVisiblePosition,
) : AdapterViewNode(absListView) {
    override fun equals(other: Any?): Boolean =
        other is AbsListViewMetadata && super.equals(other) &&
            firstVisiblePosition == other.firstVisiblePosition && lastVisiblePosition == other.lastVisiblePosition

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + firstVisiblePosition) + lastVisiblePosition
}

/**
 * Adds no values, so it compares and hashes exactly as an AdapterViewNode.
 */
open class AbsSpinnerMetadata internal constructor(
    private val absSpinner: AbsSpinner,
) : AdapterViewNode(absSpinner)

/**
 * Extends ProgressBarMetadata rather than AdapterViewNode, and adds only keyProgressIncrement.
 */
open class AbsSeekBarMetadata internal constructor(
    private val absSeekBar: AbsSeekBar,
    private val keyProgressIncrement: Int = absSeekBar.keyProgressIncrement,
) : ProgressBarMetadata(absSeekBar) {
    override fun equals(other: Any?): Boolean =
        other is AbsSeekBarMetadata && super.equals(other) && keyProgressIncrement == other.keyProgressIncrement

    override fun hashCode(): Int = 31 * super.hashCode() + keyProgressIncrement
}
