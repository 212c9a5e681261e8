/*
 * Binds a labeled checkbox row. The checkbox state mirrors the component's isSelected flag, and a
 * tap on the clickable area sends a row selection event carrying the component id. The tap handler
 * never touches the checkbox itself; the checked state shown comes from each bind. Vertical
 * padding goes on the label and horizontal padding on the row root, each converted from dp by the
 * device density. All three child views are looked up lazily and cached.
 */
package dordera

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import app.activityevents.DeviceMetrics
import app.activityevents.ResultCallback
import app.activityevents.applyTextAppearance
import app.activityevents.setLabelBackgroundColor
import app.activityevents.setLabelTextColor
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.labels.RowCheckboxComponent

class RowCheckboxViewHolder(private val rootView: View, private val screenMetrics: DeviceMetrics, private val eventSender: ResultCallback<Any?>) : BindingViewHolder<Component>(rootView) {

    private val labelView by lazy { findLabelView() }
    private val checkBox by lazy { findCheckBox() }
    private val clickableArea by lazy { findClickableArea() }

    init {
        AppLogger.logInit()
    }

    private fun findCheckBox(): CheckBox = rootView.findViewById(R.id.checkbox)

    private fun findClickableArea(): FrameLayout = rootView.findViewById(R.id.checkbox_row_clickable_area)

    private fun findLabelView(): TextView = rootView.findViewById(R.id.checkbox_label)

    override fun onBindItem(oldItem: Component?, newItem: Component) {
        render(oldItem as RowCheckboxComponent?, newItem as RowCheckboxComponent)
    }

    fun render(oldItem: RowCheckboxComponent?, current: RowCheckboxComponent) {
        AppLogger.logRender()
        labelView.text = current.label
        // This is set on every bind, so a reused checkbox never keeps another row's state.
        checkBox.isChecked = current.isSelected

        val verticalPadding = (current.verticalPadding * screenMetrics.deviceDensity).toInt()
        val horizontalPadding = (current.horizontalPadding * screenMetrics.deviceDensity).toInt()
        labelView.applyTextAppearance(current.labelStyle)
        labelView.setLabelBackgroundColor(current.backgroundColorId)
        // Relative padding keeps the label's current start and end insets and replaces only top
        // and bottom. For example, 8 dp at density 2 sets 16 px above and below.
        labelView.setPaddingRelative(labelView.paddingStart, verticalPadding, labelView.paddingEnd, verticalPadding)
        // The root keeps its own top and bottom and takes the horizontal value on both start and
        // end, so the insets mirror in right-to-left layouts.
        rootView.setPaddingRelative(horizontalPadding, rootView.paddingTop, horizontalPadding, rootView.paddingBottom)
        labelView.setLabelTextColor(current.labelColorId)

        // The tappable area carries the listener, so it also carries the label text for
        // accessibility services.
        clickableArea.contentDescription = current.label
        clickableArea.setOnClickListener {
            AppLogger.logEvent { "CLICK: clickableArea - " +
                    "postEvent RowLabelEventRelay.Companion.RowLabelSelected(${current.id})" }
            eventSender.onResult(RowLabelEventRelay.Companion.RowLabelSelected(current.id))
        }
    }
}
