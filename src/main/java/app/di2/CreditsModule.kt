/*
 * Wires the account payment options screen: the injected AccountPaymentOptionsFragment is exposed
 * as Fragment and as the presenter's callback, and a MembershipsCreditsPresenter is built from it
 * plus the repository, scope, dispatchers, resources, formatter, navigator and row label relay.
 * The module also supplies the credits viewed event.
 */
package app.di2

import android.content.res.Resources
import androidx.fragment.app.Fragment
import app.account.AccountPaymentOptionsFragment
import app.account.AccountPaymentOptionsListenerRegistry
import app.account.MembershipsCreditsPresenter
import app.analytics.DispatcherPair
import app.analytics.ReserveModalEvent
import app.logging.AppLogger
import app.membership.CreditFormatter
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.ui.navigation.Navigator
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope
import dordera.RowLabelEventRelay

@Module
class CreditsModule {
    init {
        AppLogger.logProvide()
    }
    /**
     * The same fragment is bound as both Fragment and AccountPaymentOptionsListenerRegistry, so the presenter
     * reports back to the fragment being shown.
     */
    @Provides
    fun provideCreditsFragment(fragment: AccountPaymentOptionsFragment): Fragment {
        AppLogger.logProvide()
        return fragment
    }

    @Provides
    fun provideCreditsStateCallback(fragment: AccountPaymentOptionsFragment): AccountPaymentOptionsListenerRegistry {
        AppLogger.logProvide()
        return fragment
    }

    @Provides
    fun provideCreditsPresenter(
            stateCallback: AccountPaymentOptionsListenerRegistry,
            coroutineScope: CoroutineScope,
            accountRepository: AccountRepository,
            dispatcher: DispatcherPair,
            resources: Resources,
            creditsDisplayUtil: CreditFormatter,
            navigator: Navigator,
            rowLabelEventRelay: RowLabelEventRelay): MembershipsCreditsPresenter {
        AppLogger.logProvide()
        // The constructor takes the repository before the coroutine scope, unlike this method's
        // parameters; Dagger fills parameters by type, but this call is positional, so its order
        // must follow the constructor.
        return MembershipsCreditsPresenter(
                stateCallback,
                accountRepository,
                coroutineScope,
                dispatcher,
                resources,
                creditsDisplayUtil,
                navigator,
                rowLabelEventRelay)
    }

    /**
     * Unqualified ReserveModalEvent, so this is the event any plain injection of that type in this
     * graph receives.
     */
    @Provides
    fun provideCreditsViewedEvent(): ReserveModalEvent {
        AppLogger.logProvide()
        return ReserveModalEvent.ACCOUNT_MEMBERSHIPS_CREDITS_VIEWED
    }
}
