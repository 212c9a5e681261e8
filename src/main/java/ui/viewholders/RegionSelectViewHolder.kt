/*
 * Binds one row of a region chooser, showing the region's name and an arrow that turns to show
 * whether the row is selected. A tap sends a selection action to the callback, either selecting
 * this region or clearing the choice. The holder does not change its own selected state; the new
 * state only appears when the list binds it again.
 */
package ui.viewholders

import com.caldano.gritty.R
import app.activityevents.ResultCallback
import app.feedback.holders.BindingViewHolder
import app.locationselect.SelectionAction
import app.logging.AppLogger
import com.caldano.gritty.ui.components.RegionSelectComponent
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class RegionSelectViewHolder(view: View, private val eventSender: ResultCallback<SelectionAction>) : BindingViewHolder<RegionSelectComponent>(view) {

    init {
        AppLogger.logCreate()
    }

    /**
     * Unlike the arrow, these two views are public, so other code can reach them directly.
     */
    val titleView: TextView by lazy { view.findViewById<TextView>(R.id.titleView) }
    val regionLayout: ConstraintLayout by lazy { view.findViewById<ConstraintLayout>(R.id.regionLayout) }

    private val arrowIcon: ImageView by lazy { view.findViewById<ImageView>(R.id.arrowIcon) }

    override fun onBindItem(previousViewModel: RegionSelectComponent?, current: RegionSelectComponent) {
        AppLogger.logBind()

        titleView.text = current.region.name
        // Selected rows turn the arrow from 0° to 180°, unselected rows from 180° back to 0°.
        val (start, finish) = if (current.isSelected) {
            0f to 180f
        } else {
            180f to 0f
        }
        // The 300 ms animation starts from its start angle on every bind, so a rebind with
        // unchanged state replays the turn.
        ObjectAnimator.ofFloat(arrowIcon, View.ROTATION, start, finish).
        setDuration(300).start()
        regionLayout.setOnClickListener {
            onRegionClick(current)
        }

    }

    /**
     * Acts as a toggle: an unselected row sends RegionSelected with its region, and a selected row
     * sends NoSelection.
     */
    private fun onRegionClick(viewModel: RegionSelectComponent) {
        AppLogger.logEvent { describeRegionClick() }
        if (!viewModel.isSelected) {
            AppLogger.logEvent { describeRegionSelected(viewModel) }
            eventSender.onResult(SelectionAction.RegionSelected(viewModel.region))
        } else {
            AppLogger.logEvent { describeRegionDeselected() }
            eventSender.onResult(SelectionAction.NoSelection)
        }
    }

    private fun describeRegionClick(): String {
        return "CLICK: regionView"
    }

    private fun describeRegionSelected(viewModel: RegionSelectComponent): String {
        return "postEvent RegionDialogSelectionState.RegionSelected(${viewModel.region})"
    }

    private fun describeRegionDeselected(): String {
        return "postEvent RegionDialogSelectionState.RegionDeSelected"
    }
}
