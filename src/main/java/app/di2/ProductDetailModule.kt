/*
 * Dagger module for the product detail screen. It exposes ProductDetailFragment as a Fragment and
 * builds a ProductDetailController from the fragment's buy-flow state, its selected product and
 * many injected collaborators. It also supplies BUY_PRODUCT_DETAILS_VIEWED as the
 * ReserveModalEvent binding. The controller provider reads buyFlowInitState and product from the
 * fragment, so both must be set before the graph resolves the controller.
 */
package app.di2

import android.content.res.Resources
import androidx.fragment.app.Fragment
import app.analytics.DispatcherPair
import app.analytics.MixpanelTracker
import app.analytics.ReserveModalEvent
import app.api.AppConfigService
import app.api.MarianaService as CoreApiService
import com.caldano.gritty.repository.models.GiftCardOptions
import kotlinx.coroutines.flow.MutableStateFlow
import dagger.Module
import dagger.Provides
import checkout.ActionFlowViewModel
import checkout.CheckoutDestination
import checkout.ProductDetailComponents
import checkout.ProductDetailController
import checkout.ProductDetailFragment
import app.featureflags.FeatureFlagStore
import app.logging.AppLogger
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.LocationRepositoryImpl
import com.caldano.gritty.repository.ProductRepository
import com.caldano.gritty.repository.ReservationCartRepository
import com.caldano.gritty.repository.models.Product
import kotlinx.coroutines.CoroutineScope

@Module
class ProductDetailModule {

    init {
        AppLogger.logEntry()
    }

    @Provides
    fun provideProductDetailFragment(
        productDetailFragment: ProductDetailFragment
    ) : Fragment {
        AppLogger.logEntry()
        return productDetailFragment
    }

    @Provides
    fun provideProductDetailViewModel(
        customerApi: AppConfigService,
        marianaApi: CoreApiService,
        productDetailFragment: ProductDetailFragment,
        dispatcher: DispatcherPair,
        resources: Resources,
        productDetailStateUtil: ProductDetailComponents,
        giftCardOptionsStateFlow: MutableStateFlow<GiftCardOptions>,
        variantSelectionEventRelay: ActionFlowViewModel,
        coroutineScope: CoroutineScope,
        themePersistence: ThemeSettings,
        marianaSettings: SettingsHolder,
        mixpanelAPIWrapper: MixpanelTracker,
        featureFlagManager: FeatureFlagStore,
    ) : ProductDetailController {
        AppLogger.logEntry()
        val params = productDetailFragment.buyFlowInitState
        // Because this when is used as a value and has no null branch, buyFlowType here cannot be
        // null. Products maps to a LocationRepositoryImpl with isCart false, and AddOns maps to a
        // ReservationCartRepository with isCart true. Adding a new CheckoutDestination case needs
        // a branch here and in PaymentsModule.
        val pair = when (val flowType = params.buyFlowType) {
            is CheckoutDestination.Products -> {
                Pair(LocationRepositoryImpl(customerApi, marianaApi, flowType.locationId), false)
            }
            is CheckoutDestination.AddOns -> {
                Pair(ReservationCartRepository(customerApi, marianaApi, flowType.reservationId, flowType.locationId), true)
            }
        }

        // The repository and the cart flag always come from the same branch; they are unpacked so
        // they reach the controller as separate arguments.
        val productsRepository: ProductRepository = pair.first
        val isCart: Boolean = pair.second
        val selectedProduct: Product = productDetailFragment.product
        // The controller takes fourteen positional arguments in an order that differs from this
        // method's parameter order, so check the constructor before adding or moving any of them.
        return ProductDetailController(dispatcher, resources, productDetailFragment, productDetailStateUtil, giftCardOptionsStateFlow, coroutineScope, themePersistence, variantSelectionEventRelay, selectedProduct, isCart, productsRepository, marianaSettings, mixpanelAPIWrapper, featureFlagManager)
    }

    /**
     * Supplies the screen's ReserveModalEvent, the type that
     * ViewEventModule.provideViewEventTracker takes as its view key.
     */
    @Provides
    fun provideProductDetailViewKey() : ReserveModalEvent {
        AppLogger.logEntry()
        return ReserveModalEvent.BUY_PRODUCT_DETAILS_VIEWED
    }

}
