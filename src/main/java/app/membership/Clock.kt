package app.membership

import android.content.res.Resources
import android.view.View
import app.analytics.DetailLevel
import app.analytics.formatMediumDate
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Membership
import javax.inject.Inject

/**
 * Display texts of one membership, for its card in the memberships list and its detail screen.
 * A text that has nothing to show is "", which callers use to hide its row.
 */
class Clock @Inject constructor(private val resources: Resources) {

    init {
        AppLogger.logConstructor()
    }

    /**
     * The next billing date, e.g. "Next payment: Mar 10, 2025", or "" when there is none.
     */
    fun formatSubtitle(membership: Membership): String {
        AppLogger.logCall()
        val date = membership.billingDateText(DetailLevel.MEDIUM)
        return if (date.isEmpty()) "" else resources.getString(R.string.membership_next_payment, date)
    }

    /**
     * The member's own usages: "Unlimited" or "3 of 10 left".
     */
    fun formatDetails(membership: Membership): String {
        AppLogger.logCall()
        return usagesText(membership.customerUsageState)
    }

    /**
     * The card's logo shows for active memberships only.
     */
    fun logoVisibility(membership: Membership): Int {
        AppLogger.logCall()
        return if (membership.isActive == true) View.VISIBLE else View.GONE
    }

    /**
     * The date the membership ends once a cancellation was requested, or "" without one.
     */
    fun terminationText(membership: Membership): String {
        AppLogger.logCall()
        if (membership.cancellationDateTime.isNullOrEmpty()) return ""
        return membership.endDate?.formatMediumDate() ?: ""
    }

    /**
     * The guest usages, or "" when the membership allows no guests (a limit of 0).
     */
    fun guestUseText(membership: Membership): String {
        AppLogger.logCall()
        val state = membership.guestUsageState
        if (state is Membership.Companion.UsageState.Limited && state.limit == 0) return ""
        return usagesText(state)
    }

    private fun usagesText(state: Membership.Companion.UsageState): String = when (state) {
        Membership.Companion.UsageState.Unlimited -> resources.getString(R.string.membership_usages_unlimited)
        is Membership.Companion.UsageState.Limited ->
            resources.getString(R.string.membership_usages_remaining, state.remaining, state.limit)
    }
}
