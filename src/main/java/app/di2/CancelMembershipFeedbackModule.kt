/*
 * Dagger module that binds the injected CancelMembershipFeedbackFragment as the plain Fragment
 * type, logging the call and returning the same instance it receives.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.account.CancelMembershipFeedbackFragment
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class CancelMembershipFeedbackModule {

    @Provides
    fun provideCancelMembershipFeedbackFragment(
        cancelMembershipFeedbackFragment: CancelMembershipFeedbackFragment
    ): Fragment {
        AppLogger.logEntry()
        return cancelMembershipFeedbackFragment
    }
}
