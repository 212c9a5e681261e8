/*
 * Wires the buy screen: the injected BuyFragment is re-exposed as the plain Fragment, a
 * BuyViewModel is built from thirteen injected collaborators, and the buy-page-viewed value is
 * supplied as the ReserveModalEvent. When FragmentScopeModule shares the component, the Fragment
 * given here is what yields the lifecycleScope passed on as coroutineScope.
 */
package app.di2

import android.content.res.Resources
import androidx.fragment.app.Fragment
import app.activityevents.InitializingViewModel
import app.activityevents.MessageEventFlow
import app.activityevents.PaymentSession
import app.analytics.DispatcherPair
import app.analytics.EventAnalytics
import app.analytics.ReserveModalEvent
import app.api.AppConfigService
import app.api.MarianaService
import app.logging.AppLogger as XplorLogger
import checkout.BuyFragment
import checkout.BuyViewModel
import checkout.LocationRepositoryFactory
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.ui.navigation.Navigator
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

@Module
class BuyModule {

    init {
        XplorLogger.log()
    }

    @Provides
    fun provideBuyFragment(buyFragment: BuyFragment): Fragment {
        XplorLogger.log()
        return buyFragment
    }

    /**
     * Arguments are passed by position, so they must follow the constructor's parameter order;
     * FragmentScoped makes every injection within one fragment component share this view model.
     */
    @FragmentScoped
    @Provides
    fun createBuyPresenter(
        customerApi: AppConfigService,
        marianaApi: MarianaService,
        locationEventRelay: MessageEventFlow,
        accountRepository: AccountRepository,
        buyFragment: BuyFragment,
        dispatcher: DispatcherPair,
        navigator: Navigator,
        refreshEventRelay: InitializingViewModel,
        activityEventReceiver: PaymentSession<Any?>,
        resources: Resources,
        coroutineScope: CoroutineScope,
        eventAnalytics: EventAnalytics,
        productRepositoryProvider: LocationRepositoryFactory
    ): BuyViewModel {
        XplorLogger.log()
        return BuyViewModel(
            customerApi,
            marianaApi,
            locationEventRelay,
            accountRepository,
            buyFragment,
            dispatcher,
            navigator,
            refreshEventRelay,
            activityEventReceiver,
            resources,
            coroutineScope,
            eventAnalytics,
            productRepositoryProvider
        )
    }

    /**
     * ReserveModalEvent carries no qualifier and ScheduleModule2 and SpotMapModule bind it too, so
     * Dagger rejects any component that installs more than one of these modules.
     */
    @Provides
    fun provideBuyPageViewedEvent(): ReserveModalEvent {
        XplorLogger.log()
        return ReserveModalEvent.BUY_PAGE_VIEWED
    }
}
