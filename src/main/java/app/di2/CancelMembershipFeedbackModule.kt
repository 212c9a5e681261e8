package app.di2

import androidx.fragment.app.Fragment
import app.account.CancelMembershipFeedbackFragment
import app.logging.AppLogger

class CancelMembershipFeedbackModule {

    /**
     * Returns the given fragment itself under the general Fragment type.
     */
    fun provideCancelMembershipFeedbackFragment(
        cancelMembershipFeedbackFragment: CancelMembershipFeedbackFragment
    ): Fragment {
        AppLogger.logEntry()
        return cancelMembershipFeedbackFragment
    }
}
