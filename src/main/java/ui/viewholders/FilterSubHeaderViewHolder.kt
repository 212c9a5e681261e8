/*
 * Binds a filter section header: a localized title chosen by filter type, an optional count
 * suffix, and a view-all link that reports the section's FilterType through viewMoreEventSender
 * when tapped.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.activityevents.ResultCallback
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import app.schedule.FilterType
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.FilterSubHeaderComponent

class FilterSubHeaderViewHolder(
    view: View,
    private val viewMoreEventSender: ResultCallback<FilterType>
) : BindingViewHolder<FilterSubHeaderComponent>(view) {
    init {
        AppLogger.logInit()
    }

    private val itemView: View = view

    private val titleView: TextView by lazy { itemView.findViewById<TextView>(R.id.title_view) }
    private val viewAllView: TextView by lazy { itemView.findViewById<TextView>(R.id.view_all_view) }

    override fun onBindItem(
        previousData: FilterSubHeaderComponent?,
        current: FilterSubHeaderComponent
    ) {
        AppLogger.logBind()
        // The when is used as an expression with no else branch, so every FilterType value must be
        // mapped here or the code will not compile.
        val title = when (current.filterType) {
            FilterType.INSTRUCTOR -> itemView.context.getString(R.string.filter_instructor_title)
            FilterType.CLASS_TYPE -> itemView.context.getString(R.string.filter_class_type_title)
            FilterType.ROOM -> itemView.context.getString(R.string.filter_room_title)
        }
        // A positive count is appended in parentheses, e.g. a title of Room with count 3 shows
        // "Room (3)"; a count of zero or below shows the bare title.
        if (current.count > 0) {
            titleView.text = "$title (${current.count})"
        } else {
            titleView.text = title
        }

        if (current.hasMoreOptions) {
            viewAllView.setOnClickListener { onViewAllClick(current, it) }
            viewAllView.visibility = View.VISIBLE
        } else {
            // Clearing the listener keeps a recycled holder from firing the previous section's
            // callback while the link is hidden.
            viewAllView.setOnClickListener(null)
            viewAllView.visibility = View.GONE
        }
    }

    private fun onViewAllClick(nextData: FilterSubHeaderComponent, it: View?) {
        AppLogger.logMessage { clickLogMessage(nextData) }
        viewMoreEventSender.onResult(nextData.filterType)
    }

    private fun clickLogMessage(nextData: FilterSubHeaderComponent) = "CLICK: viewAllButton - postEvent ${nextData.filterType}"
}
