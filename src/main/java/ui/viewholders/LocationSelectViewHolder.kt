/*
 * Binds one LocationSelectComponent to a row with the location name and a radio button. The radio
 * button is set only from the component's isSelected flag. A tap on the surrounding container
 * sends SelectionAction.LocationSelected with the component's location to the ResultCallback; this
 * holder does not check the radio button itself.
 */
package ui.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import app.activityevents.ResultCallback
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.locationselect.SelectionAction
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.LocationSelectComponent

/**
 * View holder responsible for displaying a single location and notifying any listeners when the
 * location is actually selected.
 */
class LocationSelectViewHolder(
    view: View,
    private val eventSender: ResultCallback<Any?>
) : BindingViewHolder<Component>(view) {

    val labelView: TextView by lazy { view.findViewById<TextView>(R.id.textRow) }
    val containerView: FrameLayout by lazy { view.findViewById<FrameLayout>(R.id.layoutButton) }
    val radioButton: RadioButton by lazy { view.findViewById<RadioButton>(R.id.radioButton) }
    init {
        AppLogger.start()
    }
    override fun onBindItem(itemComponent: Component?, current: Component) {
        itemComponent as LocationSelectComponent?
        current as LocationSelectComponent
        bindLocation(itemComponent, current)
    }

    fun bindLocation(itemComponent: LocationSelectComponent?, current: LocationSelectComponent) {
        AppLogger.enter()
        labelView.text = current.location.name
        radioButton.isChecked = current.isSelected
        // The listener is set on every bind, so it captures the current component and a recycled
        // row never reports the location it showed before.
        containerView.setOnClickListener { handleLocationClick(current, it) }
    }
    private fun handleLocationClick(current: LocationSelectComponent, it: View) = with(current) {
        AppLogger.log { buildLocationClickMessage(this) }
        // This sends the whole location object, not just its name.
        eventSender.onResult(SelectionAction.LocationSelected(location))
    }
    private fun buildLocationClickMessage(it: LocationSelectComponent) = "CLICK: locationView - postEvent RegionDialogSelectionState.LocationSelected(${it.location})"
}
