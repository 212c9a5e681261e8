package checkout

import android.content.res.Resources
import app.activityevents.InitializingViewModel
import app.activityevents.LoadState
import app.activityevents.MessageEventFlow
import app.activityevents.PaymentSession
import app.activityevents.TextContent
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.EventAnalytics
import app.api.AppConfigService
import app.api.MarianaService
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.Cart
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.ProductSection
import com.caldano.gritty.ui.components.ProductSectionHeader
import com.caldano.gritty.ui.components.ProductsSection
import com.caldano.gritty.ui.navigation.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The buy page's state machine. The location comes from the page's argument, else from the account's
 * home location, else the user is asked for one. It then loads that location's buy page (sections of
 * products) and the location's cart, and opens the cart at checkout. States go to [stateCallback]
 * (the fragment).
 */
class BuyViewModel(
    private val customerApi: AppConfigService,
    private val marianaApi: MarianaService,
    locationEventRelay: MessageEventFlow,
    private val accountRepository: AccountRepository,
    private val stateCallback: ScreenEventInjector,
    private val dispatcher: DispatcherPair,
    private val navigator: Navigator,
    refreshEventRelay: InitializingViewModel,
    activityEventReceiver: PaymentSession<Any?>,
    private val resources: Resources,
    private val coroutineScope: CoroutineScope,
    eventAnalytics: EventAnalytics,
    private val productRepositoryProvider: LocationRepositoryFactory
) {
    /** The page shown: its location and, in a buy-and-book flow, the class it buys for. Null until InitBuyPage. */
    private var page: BuyPageState.InitBuyPage? = null

    private var homeLocationJob: Job? = null

    /** A new load cancels the one still running, so a location switch never shows the old location's products. */
    private var pageJobs: List<Job> = emptyList()

    init {
        AppLogger.logInit()
        // Results from elsewhere in the flow (e.g. a purchase that went through) are shown as messages.
        activityEventReceiver.session()
            .filterIsInstance<TextContent>()
            .onEach { stateCallback.injectMembers(ScreenEvent.ActivityEventReceived(it)) }
            .launchIn(coroutineScope)
        // A refresh posted to the activity's relay reloads the page shown.
        refreshEventRelay.session()
            .filter { it == LoadState.REFRESHING }
            .onEach { page?.let { loadPage(it) } }
            .launchIn(coroutineScope)
    }

    fun onAction(action: BuyPageState) {
        AppLogger.logCall { "action=$action" }
        when (action) {
            is BuyPageState.Idle -> showHomeLocation()
            is BuyPageState.Empty -> page?.let { loadPage(it) }
            is BuyPageState.UpdateLocation -> showLocation(action.location)
            is BuyPageState.UpdateHomeLocation -> {
                accountRepository.saveHomeLocation(action.location)
                showLocation(action.location)
            }
            is BuyPageState.InitBuyPage -> {
                page = action
                if (action.locationName.isNotEmpty()) {
                    stateCallback.injectMembers(ScreenEvent.LocationUpdated(action.locationName))
                }
                stateCallback.injectMembers(ScreenEvent.LocationDisplayedState(action.locationPickerState == Visibility.VISIBLE))
                loadPage(action)
            }
            is BuyPageState.TapCart -> {
                AppLogger.debug { "navigator.startBuyFlowAt(BuyFlowPage.CheckoutPage(${action.locationId}))" }
                navigator.startBuyFlowAt(
                    BuyFlowPage.CheckoutPage(
                        CheckoutDestination.Products(action.locationId, action.locationName),
                        action.singleStepBuyingBooking,
                        action.classId,
                        action.reservationType,
                        action.isForSelf,
                        action.guestEmail,
                        action.spotId
                    )
                )
            }
        }
    }

    /** Without a location argument the page opens at the home location; with none saved the user picks one. */
    private fun showHomeLocation() {
        homeLocationJob?.cancel()
        homeLocationJob = accountRepository.syncHomeLocation()
            .onEach { state ->
                AppLogger.debug { "homeLocation=$state" }
                when (state) {
                    is ApiState.Loading -> stateCallback.injectMembers(ScreenEvent.Loading)
                    is ApiState.Success -> {
                        homeLocationJob?.cancel()
                        state.model?.let { showLocation(it) }
                            ?: stateCallback.injectMembers(ScreenEvent.RequireHomeLocation)
                    }
                    is ApiState.Error -> {
                        stateCallback.injectMembers(ScreenEvent.Error)
                        stateCallback.injectMembers(ScreenEvent.Message(ErrorMapper.toMessage(state.throwable)))
                    }
                }
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /** The fragment answers LoadBuyPage with InitBuyPage, carrying its own booking arguments. */
    private fun showLocation(location: Location) {
        stateCallback.injectMembers(ScreenEvent.LoadBuyPage(location.id, location.name))
    }

    private fun loadPage(page: BuyPageState.InitBuyPage) {
        AppLogger.debug { "locationId=${page.locationId}" }
        val productRepository = productRepositoryProvider.createLocationRepository(page.locationId, customerApi, marianaApi)
        pageJobs.forEach { it.cancel() }
        // Products usable by guests only when buying for a guest's booking.
        val products = productRepository.getSectionedProducts(page.classTags.joinToString(",") { it.id }, !page.isForSelf, page.singleStepBuyingBooking)
            .onEach { state ->
                when (state) {
                    is ApiState.Loading -> stateCallback.injectMembers(ScreenEvent.Loading)
                    is ApiState.Success -> {
                        stateCallback.injectMembers(ScreenEvent.Success)
                        stateCallback.injectMembers(ScreenEvent.UpdateProducts(buildComponents(page, state.model)))
                    }
                    is ApiState.Error -> {
                        stateCallback.injectMembers(ScreenEvent.Error)
                        stateCallback.injectMembers(ScreenEvent.Message(ErrorMapper.toMessage(state.throwable)))
                    }
                }
            }
            .flowOn(dispatcher.mainDispatcher)
        // The cart only sets the cart icon; without one the page still shows its products.
        val cart = productRepository.getFeaturedProducts()
            .onEach { state ->
                if (state is ApiState.Success) {
                    stateCallback.injectMembers(cartState(page, state.model))
                }
            }
            .flowOn(dispatcher.mainDispatcher)
        pageJobs = listOf(products.launchIn(coroutineScope), cart.launchIn(coroutineScope))
    }

    /** A header and a row of product cards per section, each card carrying the page's booking arguments. */
    private fun buildComponents(page: BuyPageState.InitBuyPage, sections: List<ProductSection>): List<Any> =
        sections.filter { it.products.isNotEmpty() }.flatMap { section ->
            listOf(
                ProductSectionHeader(section),
                ProductsSection(
                    section.id,
                    section.products,
                    page.locationId,
                    page.locationName,
                    page.singleStepBuyingBooking,
                    page.classId,
                    page.reservationType,
                    page.isForSelf,
                    page.guestEmail,
                    page.spotId
                )
            )
        }

    /** A cart with lines shows the dotted icon and opens checkout; an empty one says so. */
    private fun cartState(page: BuyPageState.InitBuyPage, cart: Cart): ScreenEvent.CartState {
        val hasLines = cart.lineItems.isNotEmpty()
        return ScreenEvent.CartState(if (hasLines) R.drawable.cart_with_dot else R.drawable.ic_cart) {
            if (hasLines) {
                onAction(
                    BuyPageState.TapCart(
                        page.locationId,
                        page.locationName,
                        page.singleStepBuyingBooking,
                        page.classId,
                        page.reservationType,
                        page.isForSelf,
                        page.guestEmail,
                        page.spotId
                    )
                )
            } else {
                stateCallback.injectMembers(ScreenEvent.Message(resources.getString(R.string.buy_screen_empty_cart_error)))
            }
        }
    }
}
