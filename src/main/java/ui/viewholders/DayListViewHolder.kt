/*
 * Shows a seven-day strip in a list row and turns taps on its days into schedule events. Each bind
 * hands the week to a DayListView and sets or clears a click listener on each of the seven day
 * layouts. A tap logs an analytics event, then sends DateSelected to one callback and UpdatePage
 * to the other, both carrying the tapped day's date. The layout list and the day list share
 * positions, so layout i always acts on day i.
 */
package ui.viewholders

import android.view.View
import android.widget.LinearLayout
import app.analytics.AnalyticsEvent
import app.analytics.EventAnalytics
import app.activityevents.ResultCallback
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import app.schedule.ScheduleEvent
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.DayWeek
import com.caldano.gritty.ui.components.DayListComponent
import com.caldano.gritty.ui.util.DayListView

class DayListViewHolder(
    private val view: View,
    private val dateEventSender: ResultCallback<ScheduleEvent>,
    private val updatePageEventSender: ResultCallback<ScheduleEvent>,
    private val eventAnalytics: EventAnalytics
) :
    BindingViewHolder<DayListComponent>(view) {

    init {
        AppLogger.logCreated()
    }

    private val day1Layout by lazy { findDay1Layout() }
    private val day2Layout by lazy { findDay2Layout() }
    private val day3Layout by lazy { findDay3Layout() }
    private val day4Layout by lazy { findDay4Layout() }
    private val day5Layout by lazy { findDay5Layout() }
    private val day6Layout by lazy { findDay6Layout() }
    private val day7Layout by lazy { findDay7Layout() }
    private val dayListView by lazy { findDayListView() }

    private fun findDay1Layout() =
            view.findViewById<LinearLayout>(R.id.item_day_list_day1_layout)

    private fun findDay2Layout() =
            view.findViewById<LinearLayout>(R.id.item_day_list_day2_layout)

    private fun findDay3Layout() =
            view.findViewById<LinearLayout>(R.id.item_day_list_day3_layout)

    private fun findDay4Layout() =
            view.findViewById<LinearLayout>(R.id.item_day_list_day4_layout)

    private fun findDay5Layout() =
            view.findViewById<LinearLayout>(R.id.item_day_list_day5_layout)

    private fun findDay6Layout() =
            view.findViewById<LinearLayout>(R.id.item_day_list_day6_layout)

    private fun findDay7Layout() =
            view.findViewById<LinearLayout>(R.id.item_day_list_day7_layout)

    private fun findDayListView() =
            view.findViewById<DayListView>(R.id.item_day_list_view)

    /**
     * Only listeners set in onBindItem call this, so datesOfWeek is that bind's list and dayIndex
     * lies in 0..6. The date-selected event is always sent before the page update.
     */
    private fun onDayItemClicked(datesOfWeek: List<DayWeek>, dayIndex: Int, view: View) {
        AppLogger.logVerbose { dayClickLogMessage() }
        eventAnalytics.logEvent(AnalyticsEvent.SCHEDULE_SELECT_DAY_TAPPED)

        AppLogger.logVerbose { dateSelectedLogMessage(datesOfWeek, dayIndex) }
        dateEventSender.onResult(ScheduleEvent.DateSelected(date = datesOfWeek[dayIndex].date))

        AppLogger.logVerbose { updatePageLogMessage(datesOfWeek, dayIndex) }
        updatePageEventSender.onResult(ScheduleEvent.UpdatePage(date = datesOfWeek[dayIndex].date))
    }

    private fun dayClickLogMessage(): String = "CLICK: dayItem"

    private fun dateSelectedLogMessage(datesOfWeek: List<DayWeek>, dayIndex: Int) =
        "postEvent ScheduleAction.DateSelected(${datesOfWeek[dayIndex].date})"

    private fun updatePageLogMessage(datesOfWeek: List<DayWeek>, dayIndex: Int) =
        "postEvent ScheduleAction.UpdatePage(${datesOfWeek[dayIndex].date})"

    /**
     * This list is built eagerly during construction, which forces all seven lazy lookups at once.
     * It must stay below the delegate declarations: Kotlin initializes properties in order, and
     * reading a delegate that is not yet set would throw.
     */
    private val dayLayouts = listOf(
        day1Layout,
        day2Layout,
        day3Layout,
        day4Layout,
        day5Layout,
        day6Layout,
        day7Layout
    )

    override fun onBindItem(component: DayListComponent?, current: DayListComponent) {
        AppLogger.logBind()

        // Same order as dayLayouts: day1 at index 0 through day7 at index 6.
        val datesOfWeek: List<DayWeek> = listOf(
            current.days.day1,
            current.days.day2,
            current.days.day3,
            current.days.day4,
            current.days.day5,
            current.days.day6,
            current.days.day7
        )

        dayListView.daysOfWeek = current.days
        dayLayouts.forEachIndexed { index, dayLayout ->
            val onClick = { view: View -> onDayItemClicked(datesOfWeek, index, view) }

            // Past days and the already selected day take no clicks
            if (datesOfWeek[index].beforePresent || datesOfWeek[index].isSelected) {
                // Clearing is needed because a holder is rebound, and a day that was tappable on
                // an earlier bind would otherwise keep its old listener and week. Example: if day
                // 3 is selected, index 2 is cleared, and a tap on a later day 4 sends day 4's
                // date.
                dayLayout.setOnClickListener(null)
            } else {
                dayLayout.setOnClickListener(onClick::invoke)
            }
        }
    }
}
