/*
 * Binds one membership card in a list: name, subtitle, details, an optional ending notice and logo
 * visibility, with the subtitle, details and visibility computed by the injected
 * membershipDisplayUtil. Tapping the card logs an analytics event and pushes a membership detail
 * screen through the navigator. Each bind replaces the card's click listener, so a recycled holder
 * always opens the membership it currently shows.
 */
package ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.MembershipDetailFragment
import app.activityevents.hideView
import app.activityevents.showView
import app.analytics.formatMediumDate
import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import app.membership.Clock
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.AccountMembershipComponent
import com.caldano.gritty.ui.navigation.Navigator

@Suppress("TooManyFunctions")
class AccountMembershipViewHolder(
    view: View,
    private val navigator: Navigator,
    private val membershipDisplayUtil: Clock,
    private val eventAnalytics: EventAnalytics,
) : BindingViewHolder<AccountMembershipComponent>(view) {
    init {
        AppLogger.logInit()
    }

    /**
     * Views are looked up lazily on first access and then cached for the holder's lifetime, so
     * each findViewById runs at most once per holder.
     */
    private val cardLayout: ConstraintLayout by lazy { view.findViewById<ConstraintLayout>(R.id.cardLayout) }
    private val logoView: ImageView by lazy { view.findViewById<ImageView>(R.id.logo_view) }
    private val nameView: TextView by lazy { view.findViewById<TextView>(R.id.name_view) }
    private val subtitleView: TextView by lazy { view.findViewById<TextView>(R.id.subtitle_view) }
    private val detailsView: TextView by lazy { view.findViewById<TextView>(R.id.details_view) }
    private val cancellationView: TextView by lazy { view.findViewById<TextView>(R.id.cancellationView) }

    override fun onBindItem(
        previousData: AccountMembershipComponent?,
        current: AccountMembershipComponent
    ) {
        AppLogger.logBind()
        nameView.text = current.membership.name
        subtitleView.text = membershipDisplayUtil.formatSubtitle(current.membership)
        detailsView.text = membershipDisplayUtil.formatDetails(current.membership)

        // The ending line is hidden when cancellationDateTime is null or empty; otherwise it shows
        // the formatted endDate inside the account_membership_ending string.
        current.membership.cancellationDateTime.let {
            if (it.isNullOrEmpty()) {
                cancellationView.hideView()
            } else {
                cancellationView.showView()
                cancellationView.text =
                    cancellationView.context.resources.getString(
                        R.string.account_membership_ending,
                        current.membership.endDate?.formatMediumDate()
                    )
            }
        }
        logoView.visibility = membershipDisplayUtil.logoVisibility(current.membership)

        cardLayout.setOnClickListener {
            AppLogger.logMessage { clickLogMessage() }
            eventAnalytics.logEvent(
                AnalyticsEvent2.MEMBERSHIPS_AND_CREDITS_SELECT_MEMBERSHIP_TAPPED,
            )
            // The detail screen receives the membership id and the component's time zone, and the
            // fixed tag is passed with it to navigator.push.
            val membershipDetailFragment =
                MembershipDetailFragment.newInstance(current.membership.id, current.timeZone)
            navigator.push(membershipDetailFragment, "MembershipDetailFragment_TAG")
        }
    }

    private fun clickLogMessage() = "CLICK: one_membership selected"
}
