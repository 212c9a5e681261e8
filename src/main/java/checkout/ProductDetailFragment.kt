/*
 * Shows a product's components in a list with a bottom action button, and reacts to states
 * supplied through injectMembers. Each state assignment fires an observer that launches a
 * coroutine, which waits until the fragment is started, then updates the progress bar, list,
 * button or snackbar, or navigates onward. Some states also send a CartEvent back to stateMachine,
 * and user clicks do the same, so control loops between the controller and this fragment.
 * Arguments packed by newInstance are read lazily on first use. The binding exists only between
 * onCreateView and onDestroyView.
 */
package checkout

import androidx.lifecycle.lifecycleScope
import app.activityevents.AddOnAddedToCart
import app.activityevents.ResultCallback
import app.activityevents.showLimitedLines
import app.feedback.holders.ComponentAdapter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import ui.base.ToolbarFragment
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.repository.models.Product
import com.caldano.gritty.ui.navigation.Navigator
import app.ui.binding.ReservationListBinding
import app.analytics.putArgs
import app.feedback.holders.Component
import app.analytics.FilterState
import javax.inject.Inject
import kotlin.properties.Delegates
import app.logging.AppLogger
import app.ui.toolbar.ToolbarScreen
import ui.viewholders.ComponentFactory

class ProductDetailFragment : ToolbarFragment(), CheckoutStateInjector, ToolbarScreen {

    private var _binding: ReservationListBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so any
     * code that touches views must run while the view exists.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var stateMachine: ProductDetailController

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var activityEventSender: ResultCallback<Any?>

    @Inject
    lateinit var tracker: FilterState

    val showsBackButton = true

    override fun showsBackButton() = showsBackButton

    /**
     * Delegates.observable runs the callback on every assignment, even when the same state is set
     * twice. The initial IdleState does not trigger it, so nothing happens until the first
     * assignment.
     */
    var state: CheckoutState by Delegates.observable(CheckoutState.IdleState) { _, _, newState ->
        AppLogger.logTrace { "currentState=$newState" }
        // Each assignment launches its own coroutine, and it is suspended while the lifecycle is
        // below STARTED. States set while the fragment is stopped therefore touch the views only
        // once it starts again.
        lifecycleScope.launchWhenStarted {
            when (newState) {
                is CheckoutState.IdleState -> {
                    AppLogger.logTrace { "ProductDetailState.Init" }
                }
                is CheckoutState.ClosedState -> {
                    // ClosedState is the state that turns the progress indicator on, whatever the
                    // log label says. HiddenState and Error are the states that turn it off.
                    AppLogger.logTrace { "ProductDetailState.Loading" }
                    showProgress()
                }
                is CheckoutState.TrackAddToCart -> {
                    AppLogger.logTrace { "ProductDetailState.TrackAddToCart" }
                    // Only a Products destination carries a location name. For example, any other
                    // buyFlowType sends locationName "unknown" together with the state's cartId.
                    val locationName = (buyFlowInitState.buyFlowType as? CheckoutDestination.Products)?.locationName
                        ?: "unknown"

                    stateMachine.handleAction(
                        CartEvent.TrackAddToCart(
                        locationName = locationName,
                        cartId = newState.cartId
                    )
                    )
                }
                is CheckoutState.HiddenState -> {
                    AppLogger.logTrace { "ProductDetailState.Success" }
                    hideProgress()
                    // There are three outcomes here. If the action is incomplete, or it is
                    // complete and this is a single-product purchase, the flow opens the checkout
                    // page with the same seven arguments. If it is complete and not a single
                    // purchase, the fragment finishes the current screen when back navigation is
                    // possible; otherwise it pops to the root.
                    if (buyFlowInitState.isActionComplete()) {
                        if (singleProductPurchase) {
                            AppLogger.logTrace { "navigator.startBuyFlowAt(BuyFlowPage.CheckoutPage)" }
                            navigator.handleResult(
                                BuyFlowPage.CheckoutPage(
                                    buyFlowInitState.buyFlowType,
                                    singleStepBooking,
                                    classId,
                                    reservationType,
                                    forSelf,
                                    guestEmail,
                                    spotId
                                )
                            )
                        } else {
                            if (navigator.canNavigateBack()) {
                                AppLogger.logTrace { "navigator.finishCurrent" }
                                // The code 9887 is passed to finishCurrent as given.
                                navigator.finishCurrent(9887)
                            } else {
                                AppLogger.logTrace { "postEvent AddonAddedToCart" }
                                // The cart event is sent before popToRoot, so it goes out while
                                // this fragment is still on screen.
                                activityEventSender.onResult(AddOnAddedToCart(getString(R.string.add_to_cart_complete)))
                                AppLogger.logTrace { "navigator.navigateBack" }
                                navigator.popToRoot()
                            }
                        }
                    } else {
                        AppLogger.logTrace { "else navigator.startBuyFlowAt(BuyFlowPage.CheckoutPage)" }
                        navigator.handleResult(
                            BuyFlowPage.CheckoutPage(
                                buyFlowInitState.buyFlowType,
                                singleStepBooking,
                                classId,
                                reservationType,
                                forSelf,
                                guestEmail,
                                spotId
                            )
                        )
                    }
                }
                is CheckoutState.Error -> {
                    AppLogger.logTrace { "ProductDetailState.Error" }
                    hideProgress()
                    showSnackbar(newState.message)
                }
                is CheckoutState.ComponentsUpdated -> {
                    AppLogger.logTrace { "ProductDetailState.ComponentsUpdated" }
                    // Elements that are not Component instances are dropped silently before the
                    // list reaches the adapter.
                    adapter.submitComponents(newState.components.filterIsInstance<Component>())
                }
                is CheckoutState.CTAButtonState -> {
                    AppLogger.logTrace { "ProductDetailState.CTAButtonState" }
                    binding.bottomButton.text = newState.buttonText
                    // A non-null productId gives a fully opaque button that sends AddToCart with
                    // the state's gift-card flag and quantity. A null productId falls to the run
                    // branch, where the button is dimmed to 0.65 but still clickable and sends
                    // InvalidSelection instead. Each CTAButtonState replaces the previous click
                    // listener.
                    newState.productId?.let { productId ->
                        binding.bottomButton.alpha = 1.0f
                        binding.bottomButton.setOnClickListener {
                            AppLogger.logTrace { "CLICK: fragmentButton #1" }
                            stateMachine.handleAction(
                                CartEvent.AddToCart(
                                    productId,
                                    newState.isGiftCard,
                                    newState.qty
                                )
                            )
                        }
                    } ?: run {
                        binding.bottomButton.setOnClickListener {
                            AppLogger.logTrace { "CLICK: fragmentButton #2" }
                            stateMachine.handleAction(
                                CartEvent.InvalidSelection(newState.variantSelection)
                            )
                        }
                        binding.bottomButton.alpha = .65f
                    }
                }
            }
        }
    }

    /**
     * Incoming states arrive here, and the assignment triggers the observer above.
     */
    override fun injectMembers(instance: CheckoutState) {
        state = instance
    }

    /**
     * This adapter is a fragment field, so it outlives any one view and is reattached to the new
     * RecyclerView each time the view is created.
     */
    private val adapter: ComponentAdapter by lazy {
        ComponentAdapter(componentFactory)
    }

    /**
     * Every argument is read from the bundle once, on first access. requireArguments throws if no
     * bundle was set. A missing boolean reads as false, and a missing string fails at the !!.
     */
    private val singleProductPurchase by lazy { requireArguments().getBoolean(IS_SINGLE_PRODUCT_PURCHASE_KEY) }
    val product by lazy { requireArguments().requireParcel<Product>(PRODUCT_KEY) }
    val buyFlowInitState by lazy { requireArguments().requireParcel<BuyFlowPage>(BUY_FLOW_INIT_STATE_KEY) }
    private val singleStepBooking by lazy { requireArguments().getBoolean(SINGLE_STEP_BUYING_BOOKING) }
    private val classId by lazy { requireArguments().getString(CLASS_ID)!! }
    private val reservationType by lazy { requireArguments().requireParcel<ReservationType>(RESERVATION_TYPE) }
    private val forSelf by lazy { requireArguments().getBoolean(IS_FOR_SELF) }
    private val guestEmail by lazy { requireArguments().getString(GUEST_EMAIL)!! }
    private val spotId by lazy { requireArguments().getString(SPOT_ID)!! }

    private fun hideProgress() {
        AppLogger.logDebug()
        binding.classReservationProgress.visibility = View.GONE
    }

    private fun showProgress() {
        AppLogger.logDebug()
        binding.classReservationProgress.visibility = View.VISIBLE
    }

    private fun navigateBackLogMessage() = "CLICK: toolbar - navigator.navigateBack"
    private fun snackbarLogMessage(message: String) = "message=$message"

    private fun showSnackbar(message: String) {
        AppLogger.logDebug { snackbarLogMessage(message) }
        // The snackbar is anchored to the reservation container and uses the long duration.
        val snackbar = Snackbar.make(binding.classReservationContainer, message, Snackbar.LENGTH_LONG)
        snackbar.showLimitedLines()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logDebug()
        super.onViewCreated(view, savedInstanceState)
        // showsBackButton is always true, so the listener is always set. It pops to the root
        // rather than stepping back one screen.
        if (showsBackButton) {
            view.findViewById<Toolbar>(R.id.toolbar_with_back).setNavigationOnClickListener {
                AppLogger.logTrace { navigateBackLogMessage() }
                navigator.popToRoot()
            }
        }
        // The title changes only while the action is incomplete; otherwise the layout's default
        // title stays.
        if (!buyFlowInitState.isActionComplete()) {
            binding.header.toolbarTitle.text = getString(R.string.addon)
        }

        binding.recyclerView.adapter = adapter
        // Idle is sent after the adapter is attached, so ComponentsUpdated states that follow find
        // the list ready.
        stateMachine.handleAction(CartEvent.Idle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.logDebug()
        _binding = ReservationListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        AppLogger.logDebug()
        // The adapter is detached before the binding is cleared because it outlives the view.
        // Otherwise the adapter would keep a reference to the destroyed RecyclerView.
        binding.recyclerView.adapter = null
        super.onDestroyView()
        _binding = null
    }

    companion object Factory {
        private const val PRODUCT_KEY = "PRODUCT_KEY"
        private const val BUY_FLOW_INIT_STATE_KEY = "BUY_FLOW_INIT_STATE_KEY"
        private const val IS_SINGLE_PRODUCT_PURCHASE_KEY = "IS_SINGLE_PRODUCT_PURCHASE_KEY"
        private const val SINGLE_STEP_BUYING_BOOKING = "SINGLE_STEP_BUYING_BOOKING"
        private const val CLASS_ID = "CLASS_ID"
        private const val RESERVATION_TYPE = "RESERVATION_TYPE"
        private const val IS_FOR_SELF = "IS_FOR_SELF"
        private const val GUEST_EMAIL = "GUEST_EMAIL"
        private const val SPOT_ID = "SPOT_ID"

        /**
         * Each parameter is stored under the key that a matching lazy property reads back. Classes
         * such as CLASS_ID, GUEST_EMAIL and SPOT_ID must not be null here, since the readers use
         * !!.
         */
        fun newInstance(
            isSingleProductPurchase: Boolean,
            buyFlowPage: BuyFlowPage,
            product: Product,
            singleStepBooking: Boolean,
            classId: String,
            reservationType: ReservationType,
            isForSelf: Boolean,
            guestEmail: String,
            spotId: String
        ): ProductDetailFragment {
            AppLogger.logDebug()
            return ProductDetailFragment().putArgs(
                PRODUCT_KEY to product,
                BUY_FLOW_INIT_STATE_KEY to buyFlowPage,
                IS_SINGLE_PRODUCT_PURCHASE_KEY to isSingleProductPurchase,
                SINGLE_STEP_BUYING_BOOKING to singleStepBooking,
                CLASS_ID to classId,
                RESERVATION_TYPE to reservationType,
                IS_FOR_SELF to isForSelf,
                GUEST_EMAIL to guestEmail,
                SPOT_ID to spotId,

                )
        }
    }

    init {
        AppLogger.logInit()
    }
}

// Reads a required parcelable argument, using the typed lookup on Android 13 and later.
private inline fun <reified T : Parcelable> Bundle.requireParcel(key: String): T {
    // On older releases the untyped lookup is cast with as?, so a value of the wrong type becomes
    // null instead of throwing ClassCastException.
    val parcel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable<Parcelable>(key) as? T
    }
    // Fails with a NullPointerException when the key is absent or the stored value is not a T.
    return parcel!!
}
