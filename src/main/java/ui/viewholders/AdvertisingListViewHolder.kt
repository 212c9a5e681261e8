/*
 * Shows the nested components of an AdvertisingListComponent in a RecyclerView found in the item
 * view. The SnapHelper and ComponentAdapter are wired to that list once, in the constructor. Each
 * bind submits the current component's list and then makes the list visible.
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
import com.caldano.gritty.ui.components.AdvertisingListComponent

/**
 * Displays advertising messages in a snapping list.
 */
class AdvertisingListViewHolder(
    view: View,
    snapHelper: SnapHelper,
    private val componentAdapter: ComponentAdapter
) : BindingViewHolder<Component>(view) {
    private val recyclerView: RecyclerView = view.findViewById(R.id.advertisingComponentsLayout)
    init {
        AppLogger.start()
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.adapter = componentAdapter
    }
    override fun onBindItem(itemComponent: Component?, current: Component) {
        itemComponent as AdvertisingListComponent?
        current as AdvertisingListComponent
        bindComponents(itemComponent, current)
    }
    fun bindComponents(itemComponent: AdvertisingListComponent?, current: AdvertisingListComponent) {
        AppLogger.enter()
        current.components.also(componentAdapter::submit)
        // This runs after the submit on every bind, whatever visibility the view had before.
        recyclerView.visibility = View.VISIBLE
    }
}
