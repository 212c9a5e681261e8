/*
 * Dagger module for the other-payments checkout screen. It exposes OtherPaymentsFragment as a
 * Fragment and builds an OtherPaymentsViewModel. The product repository is picked from the
 * fragment's buyFlowType while the graph resolves the view model, so the fragment must already
 * hold that value by then.
 */
package app.di2

import dagger.Module
import dagger.Provides
import android.content.res.Resources
import androidx.fragment.app.Fragment
import app.analytics.DispatcherPair
import app.analytics.EventAnalytics
import app.api.AppConfigService
import app.api.MarianaService as CoreApiService
import checkout.CheckoutDestination
import checkout.OtherPaymentsFragment
import checkout.OtherPaymentsViewModel
import app.logging.AppLogger
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.EmptyCheckoutRepository
import com.caldano.gritty.repository.LocationRepositoryImpl
import com.caldano.gritty.repository.ProductRepository
import com.caldano.gritty.repository.ReservationCartRepository
import kotlinx.coroutines.CoroutineScope

@Module
class PaymentsModule {
    init {
        AppLogger.logEntry()
    }

    @Provides
    fun providePaymentsFragment(
        otherPaymentsFragment: OtherPaymentsFragment
    ) : Fragment {
        AppLogger.logEntry()
        return otherPaymentsFragment
    }

    @Provides
    fun providePaymentsViewModel(
        marianaApi: CoreApiService,
        customerApi: AppConfigService,
        otherPaymentsFragment: OtherPaymentsFragment,
        coroutineScope: CoroutineScope,
        dispatcher: DispatcherPair,
        resources: Resources,
        accountRepository: AccountRepository,
        eventAnalytics: EventAnalytics
    ) : OtherPaymentsViewModel {
        AppLogger.logEntry()
        // The when must cover every case of buyFlowType. Products gives a LocationRepositoryImpl
        // for its location id, and AddOns gives a ReservationCartRepository for its reservation
        // and location ids. Null gives an EmptyCheckoutRepository, so the screen still gets a
        // repository when no destination is set.
        val productsRepository: ProductRepository = when (val flowType = otherPaymentsFragment.buyFlowType) {
            is CheckoutDestination.Products -> {
                LocationRepositoryImpl(customerApi, marianaApi, flowType.locationId)
            }
            is CheckoutDestination.AddOns -> {
                ReservationCartRepository(customerApi, marianaApi, flowType.reservationId, flowType.locationId)
            }
            null -> {
                EmptyCheckoutRepository()
            }
        }
        // The fragment is passed to the view model as well as being read to pick the repository.
        return OtherPaymentsViewModel(coroutineScope, dispatcher, resources, accountRepository, productsRepository, otherPaymentsFragment, eventAnalytics)
    }


}
