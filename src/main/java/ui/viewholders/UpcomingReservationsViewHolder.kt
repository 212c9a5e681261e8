/*
 * Shows the upcoming reservation count in a list row, with an optional view-all link. Each bind
 * sets the count label, then either enables the link (text, trailing arrow, click listener) or
 * clears all three, depending on the count. A click logs an analytics event and pushes a new
 * UpcomingReservationsFragment through the navigator.
 */
package ui.viewholders

import android.content.res.Resources
import android.view.View
import android.widget.TextView
import app.analytics.AnalyticsEvent
import app.analytics.EventAnalytics
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import app.schedule.UpcomingReservationsFragment
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.UpcomingReservationsComponent
import com.caldano.gritty.ui.navigation.Navigator

class UpcomingReservationsViewHolder(
    private val view: View,
    private val navigator: Navigator,
    private val eventAnalytics: EventAnalytics
) :
    BindingViewHolder<UpcomingReservationsComponent>(view) {

    init {
        AppLogger.logCreated()
    }

    /**
     * Taken from the row's view on first use and reused for every string lookup in later binds.
     */
    private val resources by lazy { findResources() }
    private val countLabel by lazy { findCountLabel() }
    private val viewAllLabel by lazy { findViewAllLabel() }

    private fun findResources(): Resources = view.resources
    private fun findCountLabel() =
            view.findViewById<TextView>(R.id.item_upcoming_reservations_count_label)

    private fun findViewAllLabel() =
            view.findViewById<TextView>(R.id.item_upcoming_reservations_view_all_label)

    override fun onBindItem(
        component: UpcomingReservationsComponent?,
        current: UpcomingReservationsComponent
    ) {
        AppLogger.logBind { countLogMessage(current) }
        countLabel.text = resources.getString(R.string.upcoming_reservations_count, current.count)
        // The threshold is inclusive: a count of 3 shows the link, and a count of 2 hides it.
        if (current.count >= 3) {
            AppLogger.logVerbose { viewAllTextLogMessage() }
            viewAllLabel.text = resources.getString(R.string.upcoming_reservations_view_all)
            // The arguments are start, top, end and bottom resource ids: the arrow goes on the end
            // side, and 0 means no drawable.
            viewAllLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_forward_accent,
                0
            )
            viewAllLabel.setOnClickListener(::onViewAllClicked)
        } else {
            AppLogger.logVerbose { viewAllEmptyLogMessage() }
            // Text, drawable and listener are all reset because a rebound holder may still carry
            // the link from an earlier bind with a higher count.
            viewAllLabel.text = ""
            viewAllLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            viewAllLabel.setOnClickListener(null)
        }
    }

    private fun countLogMessage(component: UpcomingReservationsComponent): String =
        "count=${component.count}"

    private fun viewAllTextLogMessage(): String = "viewAllLabel 'View All' TEXT"

    /**
     * Records the analytics event first, then pushes a fresh fragment instance on each tap.
     */
    private fun onViewAllClicked(view: View) {
        AppLogger.logVerbose { viewAllClickLogMessage() }
        eventAnalytics.logEvent(AnalyticsEvent.HOME_VIEW_ALL_TAPPED)

        AppLogger.logVerbose { navigatePushLogMessage() }
        navigator.push(UpcomingReservationsFragment())
    }

    private fun viewAllClickLogMessage(): String = "CLICK: viewAllLabel"

    private fun navigatePushLogMessage(): String = "navigator.push(UpcomingReservationsListFragment())"

    private fun viewAllEmptyLogMessage(): String = "viewAllLabel EMPTY TEXT"
}
