/*
 * Renders one row of a selection list, either a location or a region, as a name plus a checkbox,
 * and turns a tap on the checkbox container into a SelectionAction sent through the supplied
 * callback. onBindItem casts the bound Component to SelectableComponent before calling render. The
 * checkbox only mirrors isSelected and a tap does not change it here, so the checked state changes
 * only when a new component with the opposite isSelected is bound.
 */
package ui.viewholders

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import app.activityevents.ResultCallback
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.feedback.holders.Component2
import app.locationselect.SelectionAction
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.LocationCheckComponent
import com.caldano.gritty.ui.components.RegionCheckComponent
import com.caldano.gritty.ui.components.SelectableComponent

class RegionSelectionViewHolder(
        view: View,
        private val eventSender: ResultCallback<SelectionAction>) : BindingViewHolder<Component>(view) {
    init {
        AppLogger.logCreate()
    }

    /**
     * Views are found once on first access and cached; these three are public.
     */
    val nameView: TextView by lazy {
        view.findViewById<TextView>(R.id.region_item_name)
    }
    val container: FrameLayout by lazy {
        view.findViewById<FrameLayout>(R.id.checkbox_container)
    }
    val checkBox: CheckBox by lazy {
        view.findViewById<CheckBox>(R.id.region_item_checkbox)
    }

    override fun onBindItem(previous: Component?, current: Component) {
        render(
            previous as SelectableComponent?,
            current as SelectableComponent
        )
    }

    fun render(previous: SelectableComponent?, current: SelectableComponent) {
        AppLogger.logRender()
        nameView.text = current.name
        checkBox.isChecked = current.isSelected

        // The listener is replaced on every render so it captures the latest component. It sends
        // the opposite of the current state: a selected location yields LocationDeselected, and an
        // unselected one yields LocationSelected.
        container.setOnClickListener { view ->
            AppLogger.logEvent {
                "CLICK: placeView"
            }
            // This when is a statement without else, so a SelectableComponent that is neither a
            // location nor a region only logs the click and sends nothing.
            when (current) {
                is LocationCheckComponent -> {
                    if (current.isSelected) {
                        AppLogger.logEvent {
                            "postEvent RegionDialogSelectionState.LocationDeSelected(${current.location})"
                        }
                        eventSender.onResult(SelectionAction.LocationDeselected(current.location))
                    } else {
                        AppLogger.logEvent {
                            "postEvent RegionDialogSelectionState.LocationSelected(${current.location})"
                        }
                        eventSender.onResult(SelectionAction.LocationSelected(current.location))
                    }
                }
                is RegionCheckComponent -> {
                    if (current.isSelected) {
                        AppLogger.logEvent {
                            "postEvent RegionDialogSelectionState.RegionCheckDeSelected(${current.region})"
                        }
                        eventSender.onResult(SelectionAction.RegionCheckDeselected(current.region))
                    } else {
                        AppLogger.logEvent {
                            "postEvent RegionDialogSelectionState.RegionCheckSelected(${current.region})"
                        }
                        eventSender.onResult(SelectionAction.RegionCheckSelected(current.region))
                    }
                }
            }
        }
    }
}
