/*
 * Shows the addons of an AddonsSectionComponent in a nested RecyclerView. The constructor attaches
 * the given SnapHelper and the ComponentAdapter to that list once. After that, each bind only
 * submits the current component's addons to the adapter, so the list shows whatever the latest
 * bound component holds.
 */
package ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.AddonsSectionComponent

/**
 * View holder that displays product addons in a snapping list.
 */
class AddonsSectionViewHolder(
    view: View,
    snapHelper: SnapHelper,
    private val componentAdapter: ComponentAdapter
) : BindingViewHolder<Component>(view) {
    private val recyclerView: RecyclerView = view.findViewById(R.id.addonsGrid)
    init {
        AppLogger.start()
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.adapter = componentAdapter
    }
    override fun onBindItem(itemComponent: Component?, current: Component) {
        // A component of another type throws ClassCastException here. The nullable cast lets a
        // null earlier item through.
        itemComponent as AddonsSectionComponent?
        current as AddonsSectionComponent
        bindAddons(itemComponent, current)
    }

    fun bindAddons(itemComponent: AddonsSectionComponent?, current: AddonsSectionComponent) {
        AppLogger.enter()
        current.addons.let(componentAdapter::submit)
    }

    companion object {
        const val VISIBLE_ITEM_COUNT = 8
    }
}
