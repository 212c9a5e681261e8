/*
 * Defines the inputs for a membership cancellation: Init, or CancelMembership carrying the
 * membership id plus a reason and comments, either of which may be null.
 */
package app.account

import app.logging.AppLogger as log

/** ## CancelMembershipAction */
sealed class CancelMembershipAction {

    data object Init : CancelMembershipAction() {
        init {
            log.logConstructor()
        }
    }

    data class CancelMembership(val membershipId: String,
                                val cancelMembershipReason: String?,
                                val comments: String?): CancelMembershipAction() {
        init {
            log.logConstructor()
        }
    }


}
