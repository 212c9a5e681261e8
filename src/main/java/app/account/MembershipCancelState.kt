/*
 * Holds the states of the cancellation flow: loading and success are data objects, errors carry a
 * message, and the reasons step carries a list of CancelMembershipReason values, imported here as
 * MembershipCancellation. Each instance logs when constructed.
 */
package app.account

import app.logging.AppLogger as log
import com.caldano.gritty.api.models.CancelMembershipReason as MembershipCancellation

/** ## MembershipCancelState */
sealed class MembershipCancelState {

    data object ShowLoading : MembershipCancelState() {
        init {
            log.logConstructor()
        }
    }

    data class ShowError(val message: String) : MembershipCancelState() {
        init {
            log.logConstructor()
        }
    }

    data object MembershipCancelSuccess : MembershipCancelState() {
        init {
            log.logConstructor()
        }
    }

    data class ShowCancellationReasons(val cancellationReasons: List<MembershipCancellation>) : MembershipCancelState() {
        init {
            log.logConstructor()
        }
    }

}
