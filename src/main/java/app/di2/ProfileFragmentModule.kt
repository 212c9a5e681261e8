/*
 * Binds one SmsOptInFragment as both the Fragment and the SmsOptInView of this graph, so whatever
 * talks to the view reaches the fragment that was injected.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.logging.AppLogger
import dagger.Module
import dagger.Provides
import torberix.SmsOptInFragment
import torberix.SmsOptInView

@Module
class ProfileFragmentModule {
    init {
        AppLogger.logProvide()
    }
    @Provides
    fun provideProfileFragment(fragment: SmsOptInFragment): Fragment {
        AppLogger.logProvide()
        return fragment
    }

    @Provides
    fun provideProfileView(fragment: SmsOptInFragment): SmsOptInView {
        AppLogger.logProvide()
        return fragment
    }
}
