/*
 * Wires the purchases history screen: the injected PurchasesFragment serves as Fragment and
 * listener registry, and an AccountPurchasesPresenter is built from it with the repository, scope,
 * dispatchers, resources, order summary builder, navigator, analytics and row label relay. It also
 * supplies the purchases history viewed event.
 */
package app.di2

import android.content.res.Resources
import androidx.fragment.app.Fragment
import app.account.AccountPurchasesPresenter
import app.account.OrderSummaryBuilder
import app.account.PurchasesFragment
import app.account.PurchasesListenerRegistry
import app.analytics.DispatcherPair
import app.analytics.EventAnalytics
import app.analytics.ReserveModalEvent
import app.logging.AppLogger
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.ui.navigation.Navigator
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope
import dordera.RowLabelEventRelay

@Module
class PurchasesHistoryModule {
    init {
        AppLogger.logProvide()
    }
    /**
     * Unlike the other providers here, this one has no provide prefix; Dagger goes by the
     * annotation and return type, so it still binds the unqualified ReserveModalEvent.
     */
    @Provides
    fun purchasesHistoryViewedEvent(): ReserveModalEvent {
        AppLogger.logProvide()
        return ReserveModalEvent.ACCOUNT_PURCHASES_HISTORY_VIEWED
    }

    @Provides
    fun providePurchasesHistoryFragment(fragment: PurchasesFragment): Fragment {
        AppLogger.logProvide()
        return fragment
    }

    /**
     * The same fragment serves as Fragment and PurchasesListenerRegistry, so presenter callbacks
     * reach the fragment that was injected.
     */
    @Provides
    fun providePurchasesHistoryView(fragment: PurchasesFragment): PurchasesListenerRegistry {
        AppLogger.logProvide()
        return fragment
    }

    @Provides
    fun providePurchasesHistoryPresenter(
            stateCallback: PurchasesListenerRegistry,
            coroutineScope: CoroutineScope,
            accountRepository: AccountRepository,
            dispatcher: DispatcherPair,
            resources: Resources,
            navigator: Navigator,
            rowLabelEventRelay: RowLabelEventRelay,
            purchasesUtil: OrderSummaryBuilder,
            eventAnalytics: EventAnalytics): AccountPurchasesPresenter {
        AppLogger.logProvide()
        // Arguments follow the constructor's positions, not this method's parameter order: scope
        // first, then the callback, and the relay last after analytics.
        return AccountPurchasesPresenter(coroutineScope,
                stateCallback,
                accountRepository,
                dispatcher,
                resources,
                purchasesUtil,
                navigator,
                eventAnalytics,
                rowLabelEventRelay)
    }
}
