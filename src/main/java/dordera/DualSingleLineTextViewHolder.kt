/*
 * Binds a two-label row component into a list item view. It converts the component's dp padding to
 * pixels and styles both labels. For clickable rows, a tap sends a row selection event and then
 * opens the reservation details screen. Both label views are looked up once, on first use, and
 * reused across binds. Each bind replaces the click listener so that it captures the latest
 * component id.
 */
package dordera

import android.view.View
import android.widget.TextView
import app.activityevents.DeviceMetrics
import app.activityevents.ResultCallback
import app.activityevents.applyTextAppearance
import app.activityevents.setForegroundFromAttr
import app.activityevents.setLabelBackgroundColor
import app.activityevents.setLabelDrawable
import app.activityevents.setLabelTextColor
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.labels.DualSingleLineTextComponent
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.reserve.ReservationDetailsFragment

/**
 * Holder for rows bound to DualSingleLineTextComponent. The event sender and navigator come from
 * the caller and are used only inside the click listener.
 */
class DualSingleLineTextViewHolder(private val rootView: View, private val screenMetrics: DeviceMetrics, private val rowLabelEventSender: ResultCallback<Any?>, private val navigator: Navigator) : BindingViewHolder<Component>(rootView) {

    private val leadingLabelView by lazy { findLeadingLabel() }

    private val trailingLabelView by lazy { findTrailingLabel() }

    init {
        AppLogger.logInit()
    }

    private fun findLeadingLabel(): TextView = rootView.findViewById(R.id.leading_label_view)

    private fun findTrailingLabel(): TextView = rootView.findViewById(R.id.trailing_label_view)

    override fun onBindItem(oldItem: Component?, newItem: Component) {
        // The casts throw ClassCastException if any other Component type is bound to this holder.
        render(oldItem as DualSingleLineTextComponent?, newItem as DualSingleLineTextComponent)
    }

    fun render(oldItem: DualSingleLineTextComponent?, current: DualSingleLineTextComponent) {
        AppLogger.logRender()
        // Paddings arrive in dp and are scaled by density, then truncated. For example, 12 dp at
        // density 2.75 gives 33 px, and 5 dp at density 1.5 gives 7.5, which becomes 7.
        val verticalPadding = (current.verticalPadding * screenMetrics.deviceDensity).toInt()
        val horizontalPadding = (current.horizontalPadding * screenMetrics.deviceDensity).toInt()
        rootView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        rootView.setLabelBackgroundColor(current.backgroundColorId)
        leadingLabelView.applyTextAppearance(current.leadingTextStyle)
        leadingLabelView.setLabelTextColor(current.leadingTextColorId)
        leadingLabelView.text = current.leadingLabel

        trailingLabelView.setLabelTextColor(current.trailingTextColorId)
        trailingLabelView.applyTextAppearance(current.trailingTextStyle)
        trailingLabelView.setLabelDrawable(current.trailingIcon)
        trailingLabelView.text = current.trailingLabel
        if(current.isClickable) {
            rootView.contentDescription = "${current.leadingLabel} ${current.trailingLabel}"
            // The listener reads current.id when it is tapped, so it reports the component of the
            // latest bind. The event is sent before navigation starts.
            rootView.setOnClickListener {
                AppLogger.logEvent {
                    "CLICK: view - " +
                        "postEvent RowLabelEventRelay.Companion.RowLabelSelected(${current.id})"
                }
                rowLabelEventSender.onResult(RowLabelEventRelay.Companion.RowLabelSelected(current.id))
                navigator.openScreen(ReservationDetailsFragment.newInstance(current.id, true))
            }
        } else {
            rootView.setForegroundFromAttr(android.R.color.transparent)
            // A null listener stops a reused holder from running the tap action of an earlier
            // clickable row.
            rootView.setOnClickListener(null)
        }
    }
}
