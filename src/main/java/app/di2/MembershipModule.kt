/*
 * Binds the injected CustomerSurveyFragment as this graph's Fragment, logging when the module is
 * made and on each provision.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.logging.AppLogger
import app.review.CustomerSurveyFragment
import dagger.Module
import dagger.Provides

@Module
class MembershipModule {
    init {
        AppLogger.logProvide()
    }
    @Provides
    fun provideMembershipFragment(fragment: CustomerSurveyFragment): Fragment {
        AppLogger.logProvide()
        return fragment
    }
}
