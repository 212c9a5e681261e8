/*
 * Binds the performance tracking settings header: a title, an on/off switch and an arrow icon that
 * expands or collapses the section. Each bind copies the component's state into the views and
 * reattaches both listeners. Switch changes go out as PerformanceTrackingState values on one
 * callback, and icon taps flip a local expanded flag and send IconExpandState values on another.
 * The flag is reseeded from the component on every bind, so a tap's change lasts only until the
 * next bind.
 */
package ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.activityevents.ResultCallback
import app.analytics.EventAnalytics
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.PerformanceTrackingSettingsHeaderComponent
import com.caldano.gritty.ui.util.marianaviews.MarianaSwitch

class PerformanceTrackingViewHolder(
    private val view: View,
    private val eventAnalytics: EventAnalytics,
    private val performanceTrackingEventSender: ResultCallback<Any>,
    private val performanceExpandedEventSender: ResultCallback<Any>
) : BindingViewHolder<Component>(view) {

    private val expandIcon: AppCompatImageView by lazy { view.findViewById(R.id.performance_header_icon) }
    private val toggle: MarianaSwitch by lazy { view.findViewById(R.id.performance_toggle) }
    private val titleView: TextView by lazy { view.findViewById(R.id.performance_title) }
    /**
     * Local copy of the expanded state. Icon taps toggle it, and every bind resets it from the
     * component.
     */
    private var expanded: Boolean = false

    init {
        AppLogger.logConstructor()
    }

    override fun onBindItem(rootComponent: Component?, component: Component) {
        val header = component as PerformanceTrackingSettingsHeaderComponent
        val rootHeader = rootComponent as PerformanceTrackingSettingsHeaderComponent?
        bindHeader(rootHeader, header)
    }

    fun bindHeader(
        rootComponents: PerformanceTrackingSettingsHeaderComponent?,
        current: PerformanceTrackingSettingsHeaderComponent
    ) {
        AppLogger.logFunction()
        this.expanded = current.isIconExpanded
        expandIcon.applyExpandedIcon(expanded)
        titleView.text = current.title
        // The listener is cleared before isChecked is set, so restoring the bound state on a
        // recycled row sends no SELECTED or UNSELECTED event.
        toggle.setOnCheckedChangeListener(null)
        toggle.isChecked = current.isChecked
        toggle.setOnCheckedChangeListener { _, isChecked ->
            AppLogger.verbose { "CHECK: state - Performance Tracking Toggle - isChecked=$isChecked" }
            if (isChecked) {
                performanceTrackingEventSender.onResult(PerformanceTrackingState.SELECTED)
            } else {
                performanceTrackingEventSender.onResult(PerformanceTrackingState.UNSELECTED)
            }
        }

        this.expandIcon.setOnClickListener {
            AppLogger.verbose { "CLICK: - Performance Tracking Icon" }
            // The icon is redrawn from the flipped flag before the event is sent, so the arrow
            // changes even though the component is not updated here.
            expanded = expanded.not()
            expandIcon.applyExpandedIcon(expanded)
            if (expanded) {
                performanceExpandedEventSender.onResult(IconExpandState.EXPANDED)
            } else {
                performanceExpandedEventSender.onResult(IconExpandState.COLLAPSED)
            }
        }
    }

    /**
     * Because the receiver is nullable, a null view makes this a no-op. Otherwise it shows a down
     * arrow when expanded and a right arrow when collapsed, tinted black.
     */
    private fun AppCompatImageView?.applyExpandedIcon(expanded: Boolean) {
        AppLogger.logFunction()
        this?.apply {
            val iconResId = if (expanded) R.drawable.mindbody_arrow_down_icon else R.drawable.mindbody_arrow_right_icon
            val tintColor = android.R.color.black
            setImageResource(iconResId)
            scaleType = ImageView.ScaleType.FIT_START
            setColorFilter(ContextCompat.getColor(context, tintColor))
        }
    }
}
