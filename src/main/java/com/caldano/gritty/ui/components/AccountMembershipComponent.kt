/*
 * Wraps a Membership and a time zone string as a list component keyed by membership.id, with
 * content compared by data-class equality.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Membership
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(R.layout.component_account_membership)
data class AccountMembershipComponent(
    val membership: Membership,
    val timeZone: String
) : Component2 {

    init {
        AppLogger.logDebug()
    }

    override val id = membership.id

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logInfo()
        // A component of another type casts to null and compares unequal; otherwise both
        // membership and timeZone must match.
        return (otherComponent as? AccountMembershipComponent) == this
    }
}
