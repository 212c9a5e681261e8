/*
 * Supplies the checkout screen's CheckoutViewModel. The provider looks at the
 * BuyCheckoutFragment's buyFlowType to choose a product repository: an add-ons checkout gets a
 * ReservationCartRepository tied to one reservation and location, and a products checkout gets a
 * LocationRepositoryImpl tied to a location only. That repository and a matching flag go into the
 * view model with the fragment, event relays, payment and analytics helpers and other
 * repositories. The fragment is also exposed as a plain Fragment. buyFlowType must be set on the
 * fragment before the view model is provided.
 */
package app.di2

import dagger.Module
import dagger.Provides
import android.content.res.Resources
import androidx.fragment.app.Fragment
import app.activityevents.ChannelLifecycleHolder
import app.analytics.DispatcherPair
import app.analytics.EventAnalytics
import app.analytics.MixpanelTracker
import app.api.AppConfigService
import app.api.MarianaService as MainApiService
import app.logging.AppLogger
import app.payment.stripe.StripePaymentController
import checkout.BuyCheckoutFragment
import checkout.BuyFlowViewModel
import checkout.CheckoutDestination
import checkout.CheckoutViewModel
import checkout.OneTimePaymentViewModel
import checkout.PaymentFormFactory
import checkout.ScopedEventBus
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.ClassRepository
import com.caldano.gritty.repository.LocationRepositoryImpl
import com.caldano.gritty.repository.ReservationCartRepository
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.reserve.ReserveModalFactory
import kotlinx.coroutines.CoroutineScope

@Module
class CheckoutModule {
    init {
        AppLogger.logProvide()
    }

    @Provides
    fun provideCheckoutFragment(
        checkoutFragment: BuyCheckoutFragment,
    ): Fragment {
        AppLogger.logProvide()
        return checkoutFragment
    }

    @Provides
    fun provideCheckoutViewModel(
        customerApi: AppConfigService,
        marianaApi: MainApiService,
        lineItemEventRelay: ScopedEventBus,
        accountBalanceEventRelay: BuyFlowViewModel,
        oneTimePaymentEventRelay: OneTimePaymentViewModel,

        dispatcher: DispatcherPair,
        checkoutFragment: BuyCheckoutFragment,
        accountRepository: AccountRepository,
        navigator: Navigator,

        resources: Resources,
        checkoutStateUtility: PaymentFormFactory,

        stripeManager: StripePaymentController,

        coroutineScope: CoroutineScope,
        eventAnalytics: EventAnalytics,

        sharedPrefsRepository: TenantConfigRepository,
        marianaSettings: SettingsHolder,
        mixpanelAPIWrapper: MixpanelTracker,
        googlePayEventRelay: ChannelLifecycleHolder,

        classRepository: ClassRepository,

        reserveModalStateUtil: ReserveModalFactory
    ): CheckoutViewModel {
        AppLogger.logProvide()
        // The when has no else branch, so it compiles only while AddOns and Products cover every
        // CheckoutDestination. A new destination type needs its own branch here that yields a
        // repository and a flag.
        val (productRepo, usesNoopAccountBalance) =
            when (val buyFlowType = checkoutFragment.buyFlowType) {
                is CheckoutDestination.AddOns -> {
                    AppLogger.logProvideNamed { "BuyFlowType.AddOns" }
                    ReservationCartRepository(
                        customerApi,
                        marianaApi,
                        buyFlowType.reservationId,
                        buyFlowType.locationId
                    ) to true
                }

                is CheckoutDestination.Products -> {
                    AppLogger.logProvideNamed { "BuyFlowType.Products" }
                    LocationRepositoryImpl(
                        customerApi,
                        marianaApi,
                        buyFlowType.locationId
                    ) to false
                }
            }
        // usesNoopAccountBalance sits between eventAnalytics and sharedPrefsRepository in this
        // positional list, and many neighbouring parameters are relays or repositories, so keep
        // this order in step with CheckoutViewModel's constructor.
        return CheckoutViewModel(
            lineItemEventRelay,
            accountBalanceEventRelay,
            oneTimePaymentEventRelay,
            dispatcher,
            checkoutFragment,
            productRepo,
            accountRepository,
            navigator,
            resources,
            checkoutStateUtility,
            stripeManager,
            coroutineScope,
            eventAnalytics,
            usesNoopAccountBalance,
            sharedPrefsRepository,
            marianaSettings,
            mixpanelAPIWrapper,
            googlePayEventRelay,
            classRepository,
            reserveModalStateUtil
        )
    }
}
