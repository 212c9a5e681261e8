/*
 * Wires the purchased add-ons screen. The injected PurchasedAddonsFragment is bound as a Fragment
 * and as StateView<PurchasedAddonsState>. The presenter provider receives that state view, reads
 * the location and reservation ids from the fragment, and builds PurchasedAddonsPresenter from
 * them plus repositories, analytics, resources, an order summary builder, event relays, an alert
 * host and the navigator. A constant ReserveModalEvent serves as the screen's view key. The
 * fragment's ids must be set before the presenter is first provided.
 */
package app.di2

import dagger.Module
import dagger.Provides
import addons.buy.PurchasedAddonsFragment
import addons.buy.PurchasedAddonsPresenter
import android.content.res.Resources
import androidx.fragment.app.Fragment
import app.account.OrderSummaryBuilder
import app.activityevents.AlertDialogHost
import app.activityevents.StateView
import addons.buy.PurchasedAddonsState
import app.activityevents.TextContent
import app.activityevents.InitializingViewModel
import app.activityevents.PaymentSession
import app.analytics.DispatcherPair
import app.analytics.EventAnalytics
import app.analytics.ReserveModalEvent
import app.logging.AppLogger
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.AppConfigRepository
import com.caldano.gritty.ui.navigation.Navigator
import kotlinx.coroutines.CoroutineScope
import dordera.RowLabelEventRelay

@Module
class PurchasedAddonsModule {
    init {
        AppLogger.logProvide()
    }

    @Provides
    fun providePurchasedAddonsFragment(
            purchasedAddonsFragment: PurchasedAddonsFragment,
    ): Fragment {
        AppLogger.logProvide()
        return purchasedAddonsFragment
    }

    /**
     * The stateCallback parameter of the presenter provider below resolves to this binding, so the
     * presenter's state updates land on the same fragment.
     */
    @Provides
    fun providePurchasedAddonsStateCallback(
            purchasedAddonsFragment: PurchasedAddonsFragment,
    ): StateView<PurchasedAddonsState> {
        AppLogger.logProvide()
        return purchasedAddonsFragment
    }

    @Provides
    fun providePurchasedAddonsPresenter(
        tenantRepository: AppConfigRepository,
        purchasedAddonsFragment: PurchasedAddonsFragment,
        stateCallback: StateView<PurchasedAddonsState>,
        accountRepository: AccountRepository,
        dispatcher: DispatcherPair,
        coroutineScope: CoroutineScope,
        eventAnalytics: EventAnalytics,

        resources: Resources,
        purchasesUtil: OrderSummaryBuilder,
        rowLabelEventReceiver: RowLabelEventRelay,

        alertManager: AlertDialogHost,

        refreshEventRelay: InitializingViewModel,
        navigator: Navigator,
        activityEventReceiver: PaymentSession<TextContent>

    ): PurchasedAddonsPresenter {
        AppLogger.logProvide()
        // Here the fragment serves only as the source of the two ids; the presenter never receives
        // the fragment itself, only its StateView binding.
        val locationId = purchasedAddonsFragment.locationId
        val reservationId = purchasedAddonsFragment.reservationId
        // The ids go in as location then reservation, right after the navigator. tenantRepository,
        // injected first, is passed near the end.
        return PurchasedAddonsPresenter(
            stateCallback,
            accountRepository,
            dispatcher,
            coroutineScope,
            eventAnalytics,
            resources,
            purchasesUtil,
            rowLabelEventReceiver,
            alertManager,
            refreshEventRelay,
            navigator,
            locationId,
            reservationId,
            tenantRepository,
            activityEventReceiver)
    }
    @Provides
    fun providePurchasedAddonsViewKey(): ReserveModalEvent {
        AppLogger.logProvide()
        return ReserveModalEvent.ADDONS_PURCHASED_VIEWED
    }
}
