/*
 * Binds a single styled label row, optionally with an icon. A tap on a clickable row sends a row
 * selection event carrying the component id. Padding, converted from dp by density, goes on the
 * label, while the click listener sits on the root view. The label view is looked up once and
 * reused across binds.
 */
package dordera

import android.view.View
import android.widget.TextView
import app.activityevents.DeviceMetrics
import app.activityevents.ResultCallback
import app.activityevents.applyTextAppearance
import app.activityevents.setLabelBackgroundColor
import app.activityevents.setLabelDrawable
import app.activityevents.setLabelTextColor
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.labels.RowLabelComponent

class RowLabelViewHolder(private val rootView: View, private val screenMetrics: DeviceMetrics, private val rowLabelEventSender: ResultCallback<Any?>) : BindingViewHolder<Component>(rootView) {

    private val labelView by lazy { findLabelView() }

    init {
        AppLogger.logInit()
    }

    private fun findLabelView(): TextView = rootView.findViewById(R.id.label_view)

    override fun onBindItem(oldItem: Component?, newItem: Component) {
        render(oldItem as RowLabelComponent?, newItem as RowLabelComponent)
    }

    fun render(oldItem: RowLabelComponent?, current: RowLabelComponent) {
        AppLogger.logRender()
        val verticalPadding = (current.verticalPadding * screenMetrics.deviceDensity).toInt()
        val horizontalPadding = (current.horizontalPadding * screenMetrics.deviceDensity).toInt()
        // Values are truncated. For example, 10 dp at density 1.5 gives 15 px, and 3 dp gives 4.5,
        // which becomes 4.
        labelView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        labelView.applyTextAppearance(current.labelStyle)
        labelView.setLabelBackgroundColor(current.backgroundColorId)
        labelView.setLabelTextColor(current.labelColorId)
        labelView.setLabelDrawable(current.icon)
        labelView.text = current.label
        // This flag is set on the label only. Whether the row reacts to taps depends on the
        // listener placed on the root below.
        labelView.isClickable = current.isClickable

        if(current.isClickable) {
            // The listener captures current, so each bind replaces it with one that reports the
            // latest component id.
            rootView.setOnClickListener {
                AppLogger.logEvent {
                    "CLICK: view - " +
                        "postEvent RowLabelEventRelay.Companion.RowLabelSelected(${current.id})"
                }
                rowLabelEventSender.onResult(RowLabelEventRelay.Companion.RowLabelSelected(current.id))
            }
        } else {
            // A recycled holder may keep the listener of an earlier clickable bind.
            rootView.setOnClickListener(null)
        }
    }
}
