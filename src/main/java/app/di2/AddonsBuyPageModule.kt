/*
 * Wires the add-ons purchase screen into a Dagger graph. The presenter provider reads the location
 * and reservation ids from the injected AddonsBuyFragment's addonsPageState. It builds a
 * ReservationCartRepository from the two API services and those ids, then passes the repository,
 * the ids, the fragment and the remaining dependencies to AddonsBuyPagePresenter. The same
 * fragment instance is also bound as a plain Fragment, and a constant ReserveModalEvent is bound
 * as the screen's view key. addonsPageState has to hold the right ids before the presenter is
 * first requested.
 */
package app.di2

import dagger.Module
import dagger.Provides
import addons.buy.AddonsBuyFragment
import addons.buy.AddonsBuyPagePresenter
import android.content.res.Resources
import androidx.fragment.app.Fragment
import app.activityevents.PaymentSession
import app.activityevents.TextContent
import app.analytics.DispatcherPair
import app.analytics.ReserveModalEvent
import app.api.AppConfigService
import app.api.MarianaService as MainApiService
import app.logging.AppLogger
import com.caldano.gritty.repository.AppConfigRepository
import com.caldano.gritty.repository.ReservationCartRepository
import com.caldano.gritty.ui.navigation.Navigator
import kotlinx.coroutines.CoroutineScope

@Module
class AddonsBuyPageModule {
    /**
     * This provider has no scope, so Dagger runs its body on every request for the presenter and
     * creates a new ReservationCartRepository each time, shared with no other binding.
     */
    @Provides
    fun provideAddonsBuyPagePresenter(
            activityEventReceiver: PaymentSession<TextContent>,
            tenantRepository: AppConfigRepository,
            navigator: Navigator,
            customerApi: AppConfigService,
            marianaApi: MainApiService,
            addonsBuyPageFragment: AddonsBuyFragment,
            dispatcher: DispatcherPair,
            resources: Resources,
            coroutineScope: CoroutineScope
    ): AddonsBuyPagePresenter {
        AppLogger.logProvide()
        // Both ids are read from the fragment's addonsPageState at the moment this provider runs, not
        // later.
        val locationId = addonsBuyPageFragment.addonsPageState.locationId
        val reservationId = addonsBuyPageFragment.addonsPageState.reservationId
        // The constructor takes the two services, then the reservation id, then the location id.
        // The locals above are read in the opposite order, so take care not to swap them here.
        val cartRepository = ReservationCartRepository(customerApi, marianaApi, reservationId, locationId)
        // The presenter gets the same location and reservation ids the cart repository was built
        // with, read again from addonsPageState.
        return AddonsBuyPagePresenter(
                addonsBuyPageFragment,
                dispatcher,
                coroutineScope,
                cartRepository,
                resources,
                addonsBuyPageFragment.addonsPageState.locationId,
                addonsBuyPageFragment.addonsPageState.reservationId,
                navigator,
                tenantRepository,
                activityEventReceiver)
    }

    @Provides
    fun provideAddonsBuyPageFragment(
            addonsBuyPageFragment: AddonsBuyFragment,
    ): Fragment {
        AppLogger.logProvide()
        return addonsBuyPageFragment
    }

    @Provides
    fun provideAddonsBuyPageViewKey(): ReserveModalEvent {
        AppLogger.logProvide()
        return ReserveModalEvent.ADDONS_BUY_PAGE_VIEWED
    }
}
