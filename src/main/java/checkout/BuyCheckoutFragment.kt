/*
 * The checkout screen's fragment reads its arguments lazily from the bundle that newInstance
 * fills, and turns clicks and lifecycle steps into CheckoutAction calls on the view model. The
 * view model answers through inject. The observable state property queues a render for each state,
 * and render updates the views. Some states make render send further actions, which chains the
 * single-step steps: PurchaseSuccessful asks for payment details, PaymentMethodsUpdated reserves
 * the class, and SuccessfulReservation or ErrorSpotState end the flow. The cart, the purchased
 * flag and the binding are shared by these paths, and the binding is valid only between
 * onCreateView and onDestroyView.
 */
package checkout

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.activityevents.showSnackbar
import app.analytics.EventAnalytics
import app.analytics.putArgs
import app.feedback.holders.ComponentAdapter
import app.featureflags.FeatureFlagStore
import app.googlepay.GooglePayCheckoutFragment
import app.googlepay.GooglePayPaymentData
import app.logging.AppLogger
import app.ui.binding.FragmentCheckoutBinding
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.Cart
import com.caldano.gritty.ui.components.DiscountItemComponent
import com.caldano.gritty.ui.navigation.Navigator
import java.util.Locale
import javax.inject.Inject
import kotlin.properties.Delegates
import ui.base.ToolbarFragment
import ui.viewholders.ComponentFactory

/**
 * The cart and checkout screen: the cart's lines (with quantities), discounts, tax and total, the
 * account balance switch, the payment method, discount codes and gift cards, purchase agreements when
 * the cart requires them, the Google Pay button and the purchase. States come from
 * [checkoutStateMachine] through [inject]; a purchase that goes through ends the buy flow with
 * RESULT_OK (with the reservation, in a single-step buy-and-book).
 */
class BuyCheckoutFragment : ToolbarFragment(), PaymentStateInjector {

    @Inject
    lateinit var checkoutStateMachine: CheckoutViewModel

    @Inject
    lateinit var discountComponentFactory: ComponentFactory

    @Inject
    lateinit var lineComponentFactory: ComponentFactory

    @Inject
    lateinit var eventAnalytics: EventAnalytics

    @Inject
    lateinit var featureFlagManager: FeatureFlagStore

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var sharedPrefsRepository: TenantConfigRepository

    @Inject
    lateinit var themePersistence6: ThemeSettings

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws
     * IllegalStateException outside that window.
     */
    private var binding: FragmentCheckoutBinding? = null

    private fun requireBinding() = checkNotNull(binding)

    override val titleRes: Int
        get() = R.string.checkout_title

    /** Read by CheckoutModule while injecting, to pick the cart (a location's, or a reservation's add-ons). */
    val buyFlowType: CheckoutDestination by lazy {
        // newInstance always sets arguments, so requireArguments only throws for a fragment
        // created some other way.
        val bundle = requireArguments()
        // API 33 added the typed getParcelable; older releases use the untyped call and a safe
        // cast, so a value of the wrong type becomes null there.
        val destination = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(BUY_FLOW_TYPE_KEY, CheckoutDestination::class.java)
        } else {
            bundle.getParcelable<Parcelable>(BUY_FLOW_TYPE_KEY) as? CheckoutDestination
        }
        // A missing or mismatched destination fails here with NullPointerException on first read,
        // not when the fragment is created.
        destination!!
    }
    /**
     * Each of these is read from the arguments once, on first use, and then cached for the
     * fragment's life.
     */
    private val isSingleStepBuyingBooking by lazy { requireArguments().getBoolean(SINGLE_STEP_KEY) }
    /**
     * newInstance always stores a string (empty by default), so these non-null assertions hold for
     * fragments it creates.
     */
    private val classId by lazy { requireArguments().getString(CLASS_ID_KEY)!! }
    private val reservationType by lazy {
        val bundle = requireArguments()
        val type = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(RESERVATION_TYPE_KEY, ReservationType::class.java)
        } else {
            bundle.getParcelable<Parcelable>(RESERVATION_TYPE_KEY) as? ReservationType
        }
        type!!
    }
    private val isForSelf by lazy { requireArguments().getBoolean(IS_FOR_SELF_KEY) }
    private val guestEmail by lazy { requireArguments().getString(GUEST_EMAIL_KEY)!! }
    private val spotId by lazy { requireArguments().getString(SPOT_ID_KEY)!! }

    /**
     * Only the Products destination carries a location name; any other destination gives an empty
     * string, which is then sent with Init and with the cart tracking actions.
     */
    private val locationName: String
        get() = (buyFlowType as? CheckoutDestination.Products)?.locationName ?: ""

    /**
     * These are built on first use in onViewCreated, so the injected factories must be set by
     * then. The adapters outlive the view and are attached to the new lists each time the view is
     * recreated.
     */
    private val lineItemAdapter by lazy { ComponentAdapter(lineComponentFactory) }
    private val discountAdapter by lazy { ComponentAdapter(discountComponentFactory) }

    /** The cart last shown; Google Pay is set up for it. */
    private var cart: Cart? = null

    /** Set once the purchase went through, so leaving the screen then is not tracked as closing the cart. */
    private var purchased = false

    /**
     * Each assignment, even of an equal value, logs and launches a render that waits until the
     * fragment is at least started, so a state set while stopped is shown on return.
     */
    private var state: PaymentState by Delegates.observable(PaymentState.Idle) { _, _, newState ->
        AppLogger.debug { "state=$newState" }
        lifecycleScope.launchWhenStarted { render(newState) }
    }

    init {
        AppLogger.enter()
    }

    /**
     * getBoolean gives false when the key is absent.
     */
    override fun showsBackButton(): Boolean = requireArguments().getBoolean(SHOW_BACK_BUTTON_KEY)

    /**
     * Entry point for the view model's states; assigning the delegated property is what triggers
     * rendering.
     */
    override fun inject(state: PaymentState) {
        this.state = state
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.trace()
        // Passing false uses the container only for layout params; the fragment manager attaches
        // the returned root.
        binding = FragmentCheckoutBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.trace()
        super.onViewCreated(view, savedInstanceState)
        requireBinding().run {
            lineItemsList.adapter = lineItemAdapter
            discountsList.adapter = discountAdapter
            primaryButton.setTextColor(themePersistence6.themeId)
            primaryButton.setBackgroundColor(themePersistence6.textSize)
            // Toggling only notifies the view model; the switch's checked state is read again when
            // the purchase starts and when Google Pay is set up.
            accountBalanceSwitch.setOnCheckedChangeListener { _, isChecked ->
                AppLogger.debug { "CLICK: account balance=$isChecked" }
                checkoutStateMachine.onCheckoutAction(CheckoutAction.AccountBalanceAction(isChecked))
            }
            paymentMethodText.setOnClickListener {
                AppLogger.debug { "CLICK: payment method" }
                checkoutStateMachine.onCheckoutAction(CheckoutAction.NavigateToPaymentMethods(buyFlowType.locationId))
            }
            otherPaymentsText.setOnClickListener {
                AppLogger.debug { "CLICK: other payments" }
                checkoutStateMachine.onCheckoutAction(CheckoutAction.AddOtherPayment(buyFlowType))
            }
            agreementsText.setOnClickListener {
                AppLogger.debug { "CLICK: sign agreements" }
                checkoutStateMachine.onCheckoutAction(CheckoutAction.SignAgreements(CHECKOUT_TAG))
            }
            primaryButton.setOnClickListener { onPrimaryClick() }
        }
    }

    override fun onStart() {
        AppLogger.trace()
        super.onStart()
        // Loads (again, e.g. after signing agreements or adding a card) the cart, the account and its cards.
        checkoutStateMachine.onCheckoutAction(
            CheckoutAction.Init(buyFlowType.locationId, locationName, isSingleStepBuyingBooking, reservationType)
        )
    }

    override fun onDestroyView() {
        AppLogger.trace()
        super.onDestroyView()
        // From here until the next onCreateView, requireBinding throws.
        binding = null
    }

    override fun onDestroy() {
        AppLogger.trace()
        super.onDestroy()
        // isRemoving is false when the fragment is destroyed for a configuration change, so
        // rotation is not tracked as closing the cart. purchased skips tracking after
        // PurchaseSuccessful or Processing.
        if (!purchased && isRemoving) {
            checkoutStateMachine.onCheckoutAction(CheckoutAction.TrackCartClose(locationName))
        }
    }

    /** Required agreements are signed first; then the purchase (the view model asks for a card when one is needed). */
    private fun onPrimaryClick() {
        AppLogger.debug { "CLICK: primary button" }
        // This is the last cart passed to showCart; before the first CartUpdated it is null, and
        // the purchase is requested directly.
        val currentCart = cart
        // Example: required true and signed false sends SignAgreements and stops; required false,
        // or required and signed, goes on to Primary.
        if (currentCart != null && currentCart.arePurchaseAgreementsRequired && !currentCart.arePurchaseAgreementsSigned) {
            checkoutStateMachine.onCheckoutAction(CheckoutAction.SignAgreements(CHECKOUT_TAG))
            return
        }
        checkoutStateMachine.onCheckoutAction(
            CheckoutAction.Primary(buyFlowType.locationId, requireBinding().accountBalanceSwitch.isChecked)
        )
    }

    /**
     * This runs inside the coroutine launched by the state delegate, so it uses whatever cart and
     * binding are current at that moment.
     */
    private fun render(newState: PaymentState) {
        val ui = requireBinding()
        when (newState) {
            is PaymentState.Idle, is PaymentState.Loaded -> showProgress(false)
            is PaymentState.Loading, is PaymentState.Purchasing -> showProgress(true)
            is PaymentState.LoadError -> {
                showProgress(false)
                ui.checkoutRoot.showSnackbar(newState.message)
            }
            is PaymentState.CartUpdated -> showCart(newState.cart)
            is PaymentState.LineItemsUpdated -> lineItemAdapter.setItems(newState.lineItems)
            is PaymentState.AccountBalanceUpdated -> {
                // The row is shown only for a positive amount; 0.0 or below hides it.
                ui.accountBalanceRow.visibility = if (newState.accountBalanceAmount > 0.0) View.VISIBLE else View.GONE
                ui.accountBalanceSwitch.text = getString(R.string.checkout_apply_account_balance, newState.accountBalanceTotal)
                ui.accountBalanceLimitIcon.visibility =
                    if (newState.enableLimitLocationAccountBalanceIcon) View.VISIBLE else View.GONE
                // totalText is also set in showCart, so whichever of these states renders last
                // decides the shown total.
                ui.totalText.text = getString(R.string.checkout_total, newState.paymentTotal)
            }
            is PaymentState.PaymentMethodUpdated -> ui.paymentMethodText.text = newState.label
            is PaymentState.TotalsUpdated -> {
                ui.primaryButton.text = newState.title
                // This re-enables the button even after showProgress(true) disabled it.
                ui.primaryButton.isEnabled = true
                ui.primaryCaption.text = newState.caption
                // A null caption hides the line; any string, even an empty one, keeps it visible.
                ui.primaryCaption.visibility = if (newState.caption == null) View.GONE else View.VISIBLE
            }
            is PaymentState.OtherPaymentUpdated -> {
                ui.checkoutRoot.showSnackbar(newState.message)
                // A discount changes the cart, a gift card the account balance: load both again.
                checkoutStateMachine.onCheckoutAction(
                    CheckoutAction.Init(buyFlowType.locationId, locationName, isSingleStepBuyingBooking, reservationType)
                )
            }
            is PaymentState.PurchaseSuccessful -> {
                // It is set before the follow-up actions, so leaving during the reservation step
                // is not tracked as a cart close.
                purchased = true
                if (isSingleStepBuyingBooking) {
                    checkoutStateMachine.onCheckoutAction(CheckoutAction.TrackSingleStepBuyingBooking)
                    // The purchase made the class's payment option; fetching it ends the cart pipeline.
                    checkoutStateMachine.onCheckoutAction(CheckoutAction.FetchReservationPaymentDetails(classId, isForSelf))
                } else {
                    checkoutStateMachine.onCheckoutAction(CheckoutAction.TrackCartCheckout(locationName))
                }
            }
            is PaymentState.Processing -> {
                // An empty Intent gives the caller RESULT_OK without any single-step extras.
                purchased = true
                finishFlow(Intent())
            }
            is PaymentState.SuccessfulReservation -> finishFlow(
                Intent()
                    .putExtra(SINGLE_STEP_BUYING_BOOKING, true)
                    .putExtra(SINGLE_STEP_BUYING_BOOKING_ID, newState.reservation)
            )
            // Bought, but the spot was taken meanwhile: the reserve flow shows why.
            is PaymentState.ErrorSpotState -> finishFlow(
                Intent()
                    .putExtra(SINGLE_STEP_BUYING_BOOKING, true)
                    .putExtra(SINGLE_STEP_BUYING_BOOKING_SPOT_FILLED_ERROR, newState.message)
            )
            is PaymentState.ErrorMessage -> {
                showProgress(false)
                ui.checkoutRoot.showSnackbar(newState.error)
            }
            is PaymentState.ErrorState -> {
                showProgress(false)
                ui.checkoutRoot.showSnackbar(newState.message)
            }
            is PaymentState.PaymentMethodsUpdated -> checkoutStateMachine.onCheckoutAction(
                CheckoutAction.ReserveClass(classId, reservationType, isForSelf, guestEmail, spotId)
            )
            is PaymentState.InitGooglePay -> cart?.let { initGooglePay(it) }
            is PaymentState.GooglePayInitialized -> {
                // Without a Stripe connection only a log line is written, and no Google Pay button
                // is added.
                if (newState.isStripeConnection) {
                    GooglePayCheckoutFragment.addButtonFragment(
                        GooglePayPaymentData(
                            cartId = cart?.id ?: "",
                            stripeCountry = newState.country,
                            stripePublishableApiKey = newState.stripeApiKey,
                            stripeClientSecret = newState.clientSecret,
                            stripePaymentIntentId = newState.stripePaymentIntentId,
                            googlePayContainerId = R.id.google_pay_container,
                            merchantName = sharedPrefsRepository.getTenantConfig().brandName
                        ),
                        childFragmentManager
                    )
                } else {
                    AppLogger.debug { "no Google Pay: ${newState.error}" }
                }
            }
            else -> AppLogger.debug { "unhandled state=$newState" }
        }
    }

    private fun showCart(cart: Cart) {
        // It is stored before the views change, so onPrimaryClick and a later InitGooglePay state
        // use this cart.
        this.cart = cart
        val ui = requireBinding()
        // A null subtotal or tax is formatted as an empty string instead of failing.
        ui.subtotalText.text = getString(R.string.checkout_subtotal, cart.subtotal ?: "")
        ui.taxText.text = getString(R.string.checkout_tax, cart.totalTax ?: "")
        ui.totalText.text = getString(R.string.checkout_total, cart.totalAmount)
        discountAdapter.setItems(cart.discounts.map { DiscountItemComponent(it, it.name ?: "") })
        // Example: with 3 agreements required and 1 signed, the text reads with 1 and 3 and is
        // visible; once all are signed it is hidden, though its text is still updated.
        val agreementsPending = cart.arePurchaseAgreementsRequired && !cart.arePurchaseAgreementsSigned
        ui.agreementsText.visibility = if (agreementsPending) View.VISIBLE else View.GONE
        ui.agreementsText.text = getString(
            R.string.checkout_agreements_required,
            cart.signedPurchaseAgreementCount,
            cart.requiredPurchaseAgreementCount
        )
        // Every cart shown asks again for Google Pay setup, so the amounts follow cart changes
        // such as discounts.
        initGooglePay(cart)
    }

    /** Google Pay is offered when the tenant has it on; the view model sets up a payment intent for the amount due. */
    private fun initGooglePay(cart: Cart) {
        // With the flag off, nothing is sent and no Google Pay button appears.
        if (!featureFlagManager.getEnableGooglePay()) return
        val ui = requireBinding()
        // Locale.US keeps a dot as the decimal sign whatever the device locale; %.2f rounds half
        // up, so 12.5 becomes "12.50" and 3.456 becomes "3.46".
        checkoutStateMachine.onCheckoutAction(
            CheckoutAction.InitGooglePay(
                cart.id,
                String.format(Locale.US, "%.2f", cart.total),
                String.format(Locale.US, "%.2f", cart.applicableAccountBalance),
                ui.accountBalanceSwitch.isChecked
            )
        )
    }

    /**
     * The primary button is disabled while progress shows, so a purchase cannot be started twice
     * during loading or purchasing.
     */
    private fun showProgress(show: Boolean) {
        val ui = requireBinding()
        ui.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        ui.primaryButton.isEnabled = !show
    }

    /** Ends the buy flow; the activity that started it (code 3252 or 8902) reads RESULT_OK and the extras. */
    private fun finishFlow(data: Intent) {
        AppLogger.debug { "navigator.finishCurrent(RESULT_OK)" }
        navigator.finishCurrent(Activity.RESULT_OK, data)
    }

    /**
     * Keys for the argument bundle and for the result extras.
     */
    companion object {
        /** The tag AppNavigator pushes this screen with; agreement signing pops back to it. */
        const val CHECKOUT_TAG = "CheckoutFragment"
        private const val SHOW_BACK_BUTTON_KEY = "SHOW_BACK_BUTTON_KEY"
        private const val BUY_FLOW_TYPE_KEY = "buyFlowType"
        private const val SINGLE_STEP_KEY = "singleStepBuyingBooking"
        private const val CLASS_ID_KEY = "classId"
        private const val RESERVATION_TYPE_KEY = "reservationType"
        private const val IS_FOR_SELF_KEY = "isForSelf"
        private const val GUEST_EMAIL_KEY = "guestEmail"
        private const val SPOT_ID_KEY = "spotId"
        /**
         * Result extras: SINGLE_STEP_BUYING_BOOKING marks a single-step result, then either the
         * reservation or the spot-filled message is added.
         */
        private const val SINGLE_STEP_BUYING_BOOKING = "SINGLE_STEP_BUYING_BOOKING"
        private const val SINGLE_STEP_BUYING_BOOKING_ID = "SINGLE_STEP_BUYING_BOOKING_ID"
        private const val SINGLE_STEP_BUYING_BOOKING_SPOT_FILLED_ERROR = "EXTRA_SINGLE_STEP_BUYING_BOOKING_SPOT_FILLED_ERROR"

        /**
         * Every key is paired with a value, so each lazy read finds one. The defaults describe a
         * plain cart checkout for the user, with no class, guest or spot.
         */
        fun newInstance(
            showBackButton: Boolean,
            buyFlowType: CheckoutDestination,
            isSingleStepBuyingBooking: Boolean = false,
            classId: String = "",
            reservationType: ReservationType = ReservationType.STANDARD,
            isForSelf: Boolean = true,
            guestEmail: String = "",
            spotId: String = ""
        ): BuyCheckoutFragment {
            AppLogger.trace()
            return BuyCheckoutFragment().putArgs(
                SHOW_BACK_BUTTON_KEY to showBackButton,
                BUY_FLOW_TYPE_KEY to buyFlowType,
                SINGLE_STEP_KEY to isSingleStepBuyingBooking,
                CLASS_ID_KEY to classId,
                RESERVATION_TYPE_KEY to reservationType,
                IS_FOR_SELF_KEY to isForSelf,
                GUEST_EMAIL_KEY to guestEmail,
                SPOT_ID_KEY to spotId
            )
        }
    }
}
