/*
 * Wires the membership detail screen. The supplied MembershipDetailFragment is exposed both as a
 * Fragment and as a ReasonsListenerRegistry. That registry binding is then fed into the
 * MembershipDetailViewModel built here, so the view model is linked to the screen through the
 * fragment.
 */
package app.di2

import android.content.res.Resources
import androidx.fragment.app.Fragment
import app.account.MembershipDetailFragment
import app.account.ReasonsListenerRegistry
import app.account.MembershipDetailViewModel
import app.analytics.DispatcherPair
import app.analytics.EventAnalytics
import app.featureflags.FeatureFlagStore
import app.logging.AppLogger
import app.membership.Clock
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.ui.navigation.Navigator
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

@Module
class AccountMembershipDetailModule {
    init {
        AppLogger.log()
    }

    @Provides
    fun provideAccountMembershipDetailFragment(accountMembershipDetailFragment: MembershipDetailFragment): Fragment {
        AppLogger.log()
        return accountMembershipDetailFragment
    }

    @Provides
    fun provideAccountMembershipDetailStateCallback(accountMembershipDetailFragment: MembershipDetailFragment): ReasonsListenerRegistry {
        AppLogger.log()
        return accountMembershipDetailFragment
    }

    /**
     * Dagger fills every parameter from other bindings; stateCallback comes from the registry
     * provider above, so it is the fragment under that interface.
     */
    @Provides
    fun provideAccountMembershipDetailPresenter(
        stateCallback: ReasonsListenerRegistry,
        accountRepository: AccountRepository,
        dispatcher: DispatcherPair,
        resources: Resources,
        eventAnalytics: EventAnalytics,
        membershipDisplayUtil: Clock,
        featureFlagManager: FeatureFlagStore,
        coroutineScope: CoroutineScope,
        navigator: Navigator,
    ): MembershipDetailViewModel {
        AppLogger.log()
        // Arguments are passed by position in the constructor's order, which puts navigator before
        // coroutineScope, unlike the parameter list; keep this order if the constructor changes.
        return MembershipDetailViewModel(
            stateCallback,
            accountRepository,
            dispatcher,
            resources,
            eventAnalytics,
            membershipDisplayUtil,
            featureFlagManager,
            navigator,
            coroutineScope
        )
    }
}
