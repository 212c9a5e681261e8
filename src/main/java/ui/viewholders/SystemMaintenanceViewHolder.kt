/*
 * Shows a dismissible system maintenance banner. Each bind formats the start and end of the window
 * as a month-and-day and a time of day, puts them into a string resource, tints the icon with the
 * current theme colour and wires the close icon. Closing sends HideMaintenanceBanner with the
 * item's time frame to the callback.
 */
package ui.viewholders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.activityevents.HideMaintenanceBanner
import app.activityevents.ResultCallback
import app.analytics.formatMonthAndDay
import app.analytics.formatTimeOfDay
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import com.google.android.material.textview.MaterialTextView
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.SystemMaintenanceComponent

class SystemMaintenanceViewHolder(
    view: View,
    private val activityEventSender: ResultCallback<Any?>
) : BindingViewHolder<SystemMaintenanceComponent>(view) {
    init {
        AppLogger.logInit()
    }

    private val tintedIcon by lazy { view.findViewById<AppCompatImageView>(R.id.tintedIcon) }
    private val messageView by lazy { view.findViewById<MaterialTextView>(R.id.messageTextView) }
    private val closeButton by lazy { view.findViewById<AppCompatImageView>(R.id.icon_close) }

    override fun onBindItem(oldItem: SystemMaintenanceComponent?, newItem: SystemMaintenanceComponent) {
        AppLogger.logBind()
        val windowStart = newItem.maintenanceWindowStartDateTime.formatMonthAndDay()
        val windowStartTime = newItem.maintenanceWindowStartDateTime.formatTimeOfDay()
        val windowEnd = newItem.maintenanceWindowEndDateTime.formatMonthAndDay()
        val windowEndTime = newItem.maintenanceWindowEndDateTime.formatTimeOfDay()
        // The four values fill the resource's format arguments in this order: start date, start
        // time, end date, end time.
        messageView.text = newItem.resources.getString(
            R.string.system_maintenance_section_message_content,
            windowStart,
            windowStartTime,
            windowEnd,
            windowEndTime
        )
        // The colour is read from theme persistence on every bind, so rebinding picks up a changed
        // theme.
        tintedIcon.setColorFilter(newItem.themePersistence.currentColor())
        closeButton.setOnClickListener { view -> onCloseClicked(newItem, view) }
    }

    private fun onCloseClicked(newItem: SystemMaintenanceComponent, view: View) {
        AppLogger.logMessage { closeClickLogMessage() }
        // This method changes no view visibility; it only sends the event.
        activityEventSender((HideMaintenanceBanner(newItem.timeFrame)))
    }

    private fun closeClickLogMessage(): String {
        return "CLICK: closeSystemMaintenance"
    }
}
