/*
 * Derives membership display text and booking permissions from a Membership's fields. The two
 * label helpers read string resources and dates. The three booking checks share
 * isCustomerLimitReached, so a Limited customer usage state with limit 0 blocks customer booking
 * and makes canBookForGuest return true at once.
 */
package app.membership

import android.content.res.Resources
import app.analytics.DetailLevel
import app.analytics.formatDate
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Membership
import org.joda.time.DateTime
import java.util.Locale

fun Membership.cancellationLabel(resources: Resources): String {
    AppLogger.logEntry()
    val cancelledLabel = resources.getString(R.string.library_generated_cancelled).uppercase(Locale.getDefault())
    val membershipCancellationDateTime = cancellationDateTime
    // A null or empty cancellation time gives the bare uppercased label; otherwise the label
    // resource is filled with that label and the localized "on" text, in that order.
    return if (membershipCancellationDateTime == null || membershipCancellationDateTime.isEmpty()) {
        cancelledLabel
    } else {
        resources.getString(
            R.string.library_generated_cancellation_label,
            cancelledLabel,
            resources.getString(R.string.library_generated_on)
        )
    }
}

fun Membership.billingDateText(dateFormat: DetailLevel): String {
    AppLogger.logEntry()
    val chargeDate = nextChargeDate
    val endDate = commitmentEndDate?.let { DateTime(it) }
    // Shows the later date: a charge on 5 March after a commitment end on 1 February shows 5
    // March. Equal dates reach the second branch and show the end date.
    return when {
        chargeDate != null && endDate != null && chargeDate > endDate -> chargeDate.formatDate(dateFormat)
        chargeDate != null && endDate != null -> endDate.formatDate(dateFormat)
        chargeDate == null && endDate == null -> ""
        chargeDate != null -> chargeDate.formatDate(dateFormat)
        else -> DateTime(commitmentEndDate).formatDate(dateFormat)
    }
}

fun Membership.isCustomerLimitReached(): Boolean {
    AppLogger.logEntry()
    return when (customerUsageState) {
        Membership.Companion.UsageState.Unlimited -> false
        is Membership.Companion.UsageState.Limited ->
            (customerUsageState as Membership.Companion.UsageState.Limited).limit == 0
    }
}

fun Membership.canBookForCustomer(): Boolean {
    AppLogger.logEntry()
    if (isCustomerLimitReached()) return false
    // A null usage limit allows booking, and a limit of 0 or below refuses it.
    return customerUsageLimit?.toInt()?.let { it > 0 } ?: true
}

fun Membership.canBookForGuest(): Boolean {
    AppLogger.logEntry()
    if (isCustomerLimitReached()) return true

    // Without a guest limit, only an unlimited guest usage state allows booking
    return when (guestUsageState) {
        // The fallback differs by state: a missing guest limit allows booking here but refuses it
        // under any other state.
        Membership.Companion.UsageState.Unlimited -> guestUsageLimit?.toInt()?.let { it > 0 } ?: true
        else -> guestUsageLimit?.toInt()?.let { it > 0 } ?: false
    }
}
