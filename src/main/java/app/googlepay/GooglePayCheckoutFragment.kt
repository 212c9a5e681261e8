/*
 * Shows a Google Pay button inside a host screen and carries a Stripe payment intent through the
 * Google Pay sheet. onCreate reads the fragment arguments, initializes Stripe and builds a
 * GooglePayLauncher. The launcher's ready callback then asks a Wallet PaymentsClient whether this
 * device can pay, and the button is shown and wired only after both checks pass. A completed
 * payment is handed to the injected handler as a cart action. Later writes to `state` show
 * snackbars and send SHOW, HIDE or PAYMENT_SUCCESSFUL over the event relay, and the companion's
 * addButtonFragment replaces any earlier instance under a fixed tag.
 */
package app.googlepay

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.activityevents.ChannelLifecycleHolder
import app.activityevents.GooglePayAction
import app.activityevents.showLimitedLines
import app.analytics.putArgs
import app.logging.AppLogger
import app.ui.binding.FragmentGooglePayCheckoutBinding
import app.ui.toolbar.ToolbarScreen
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.button.ButtonOptions
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.ui.navigation.Navigator
import com.stripe.android.PaymentConfiguration
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import kotlin.properties.Delegates
import javax.inject.Inject

/**
 * The Google Pay button.
 * This fragment is responsible for handling the Google Pay button and
 * processing the GooglePayLauncher.Result.
 */
class GooglePayCheckoutFragment : Fragment(), ToolbarScreen, GooglePayCheckoutCallbacks {

    /**
     * Holds a value only between onCreateView and onDestroyView, and the `binding` getter throws
     * outside that window. This is why the isReadyToPay listener checks `_binding` before touching
     * the view.
     */
    private var _binding: FragmentGooglePayCheckoutBinding? = null
    private val binding get() = _binding!!

    /**
     * Each argument is read once, on first access. The `!!` throws if the fragment was not built
     * through newInstance or if a key is missing from the bundle.
     */
    private val clientSecretArg: String by lazy {
        requireArguments().getString(ARG_CLIENT_SECRET)!!
    }

    private val publishableKeyArg: String by lazy {
        requireArguments().getString(ARG_PUBLISHABLE_KEY)!!
    }

    private val paymentIntentIdArg: String by lazy {
        requireArguments().getString(ARG_PAYMENT_INTENT_ID)!!
    }

    private val merchantName: String by lazy {
        requireArguments().getString(ARG_PAYMENT_MERCHANT)!!
    }

    private val country: String by lazy {
        requireArguments().getString(ARG_PAYMENT_COUNTRY)!!
    }

    private val cartId: String by lazy {
        requireArguments().getString(ARG_PAYMENT_CART_ID)!!
    }

    /**
     * Copied from the lazy arguments in onCreate, so reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clientSecret: String

    private lateinit var publishableApiKey: String

    private lateinit var paymentIntentId: String

    /**
     * Created in onCreate with this fragment as host. Readiness is reported to onGooglePayReady
     * and the sheet's outcome to onGooglePayResult.
     */
    private lateinit var googlePayLauncher: GooglePayLauncher

    private lateinit var paymentsClient: PaymentsClient

    /**
     * Receives PresentForGooglePayPaymentAction with the cart id after a completed sheet, and
     * InitAction when the fragment is destroyed.
     */
    @Inject
    lateinit var googlePayCheckoutStateMachine: GooglePayCheckoutHandler

    @Inject
    lateinit var googlePayEventRelay: ChannelLifecycleHolder

    @Inject
    lateinit var navigator: Navigator

    /**
     * Each assignment logs the new state and queues a coroutine that runs only once the fragment
     * is at least started, so snackbars wait for a visible view. For example, Error("declined")
     * shows "declined", then sends INIT_GOOGLE_PAY from showErrorSnackbar, then HIDE.
     */
    override var state: GooglePayCheckoutState by Delegates.observable(GooglePayCheckoutState.InitialState) { _, _, newState ->
        AppLogger.info { "state=$newState" }
        lifecycleScope.launchWhenStarted {
            when(newState) {
                is GooglePayCheckoutState.InitialState -> {
                    AppLogger.info { "GooglePayCheckoutState.Init" }
                }
                is GooglePayCheckoutState.LoadingState -> {
                    AppLogger.info { "GooglePayCheckoutState.ProcessingPurchase" }
                    googlePayEventRelay.send(GooglePayAction.SHOW)
                }
                is GooglePayCheckoutState.SuccessState -> {
                    AppLogger.info { "GooglePayCheckoutState.Success" }
                    // Goes through showErrorSnackbar, so the processing message is followed by
                    // INIT_GOOGLE_PAY before HIDE and PAYMENT_SUCCESSFUL.
                    showErrorSnackbar(getString(R.string.mt_sub_flow_processing_payment_information))
                    googlePayEventRelay.send(GooglePayAction.HIDE)
                    googlePayEventRelay.send(GooglePayAction.PAYMENT_SUCCESSFUL)
                }
                is GooglePayCheckoutState.Error -> {
                    AppLogger.info { "GooglePayCheckoutState.Error" }
                    showErrorSnackbar(newState.message)
                    googlePayEventRelay.send(GooglePayAction.HIDE)
                }
            }
        }
    }

    init {
        AppLogger.enter()
    }

    /**
     * The click listener is attached only on the available path. A tap opens the Google Pay sheet
     * for the stored client secret, and its outcome returns through onGooglePayResult.
     */
    private fun updateGooglePayAvailability(available: Boolean) {
        AppLogger.debug { "===> GooglePay available=$available" }
        if (available) {
            AppLogger.info { "GooglePay is available on this device" }
            binding.googlePayButton.setOnClickListener {
                AppLogger.info { "CLICK: GooglePay button" }
                googlePayLauncher.presentForPaymentIntent(clientSecret)
            }
            binding.googlePayButton.visibility = View.VISIBLE
            binding.googlePayButton.isEnabled = true
        }
        else {
            AppLogger.warn { "GooglePay is NOT available on this device" }
            binding.googlePayButton.visibility = View.GONE
        }
    }

    /**
     * After showing the message it always sends INIT_GOOGLE_PAY, so the cancel and failure paths
     * and the Success and Error states all emit that action before their own relay sends.
     */
    private fun showErrorSnackbar(message: String) {
        AppLogger.debug { "message=$message" }
        val snackBar = Snackbar.make(
            binding.googlePayContainer,
            message,
            Snackbar.LENGTH_LONG
        )
        snackBar.showLimitedLines()

        googlePayEventRelay.send(GooglePayAction.INIT_GOOGLE_PAY)
    }

    private fun createPaymentsClient(activity: Activity) : PaymentsClient {
        AppLogger.debug()
        // The Wallet environment comes from GooglePayConfig.environmentCode, while the launcher is
        // configured from GooglePayConfig.environment.
        val options = Wallet.WalletOptions.Builder().setEnvironment(GooglePayConfig.environmentCode).build()
        val client = Wallet.getPaymentsClient(activity, options)
        return client
    }

    // we are here when paymentsClient.isReadyToPay(paymentRequestJson) completes
    private fun onIsReadyToPayComplete(completedTask: Task<Boolean>) {
        // A null result skips updateGooglePayAvailability and leaves the button as the layout
        // defines it, while an ApiException hides it.
        try {
            /**
             * The Google Pay API response will return "true" if Google Pay is ready to
             * process payments, and "false" if not.  In the case of a "false" response,
             * hide the Google Pay button.
             */
            completedTask.getResult(ApiException::class.java)?.let {
                updateGooglePayAvailability(it)
            }
        } catch (e: ApiException) {
            AppLogger.warn { "isReadyToPay failed error=$e" }
            binding.googlePayButton.visibility = View.GONE
        }
    }

    /**
     * Second readiness gate: after the launcher reports ready, the same payment data request JSON
     * is sent to PaymentsClient.isReadyToPay. If paymentDataRequest returns null, the method
     * returns without changing the button.
     */
    private fun onGooglePayReady(isReady: Boolean) {
        AppLogger.debug { "isReady=$isReady" }
        if (isReady) {
            val paymentRequestJson = GooglePayPaymentRequestJson.paymentDataRequest() ?: return
            val request = IsReadyToPayRequest.fromJson(paymentRequestJson.toString())
            // The task can finish after onDestroyView, so the listener skips the update when the
            // binding has been cleared rather than letting the getter throw.
            paymentsClient.isReadyToPay(request)
                .addOnCompleteListener { if (_binding != null) onIsReadyToPayComplete(it) }
        }
        else {
            AppLogger.warn { "unable to setup GooglePay" }
            binding.googlePayButton.visibility = View.GONE
        }
    }

    /**
     * A completed sheet does not finish checkout here. It sends SHOW and passes the cart id to the
     * handler, and later state changes drive the UI. Canceled and Failed show a message and send
     * HIDE.
     */
    private fun onGooglePayResult(result: GooglePayLauncher.Result) {
        AppLogger.debug { "result=$result" }

        try {
            when (result) {
                is GooglePayLauncher.Result.Completed -> {
                    AppLogger.info { "GooglePayLauncher.Result.Completed" }
                    googlePayEventRelay.send(GooglePayAction.SHOW)
                    // hand the cart over to the state machine to present the payment
                    googlePayCheckoutStateMachine.dispatch(GooglePayCheckoutAction.PresentForGooglePayPaymentAction(cartId))
                }
                is GooglePayLauncher.Result.Canceled -> {
                    AppLogger.info { "GooglePayLauncher.Result.Cancled" }
                    showErrorSnackbar(getString(R.string.mt_sub_flow_payment_canceled))
                    googlePayEventRelay.send(GooglePayAction.HIDE)
                }
                is GooglePayLauncher.Result.Failed -> {
                    AppLogger.info { "GooglePayLauncher.Result.Failed" }
                    // When the error has no message, toString turns the null into the text "null".
                    showErrorSnackbar(result.error.message.toString())
                    googlePayEventRelay.send(GooglePayAction.HIDE)
                }
                else -> {
                    AppLogger.warn { "unexpected onGooglePayResult result=$result" }
                }
            }
        }

        catch (e: Exception) {
            // Any exception raised while handling the result is caught here. Examples are
            // getString on a detached fragment or the binding getter after onDestroyView. The
            // relay still gets HIDE so listeners are not left in the shown state.
            AppLogger.warn { "problem handling Google Pay result=$result, message=${e.message}" }
            googlePayEventRelay.send(GooglePayAction.HIDE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onCreate(savedInstanceState)
        // The arguments must be copied first, because PaymentConfiguration.init needs the
        // publishable key and the launcher's click path later reads clientSecret.
        clientSecret = clientSecretArg
        publishableApiKey = publishableKeyArg
        paymentIntentId = paymentIntentIdArg
        // Start the initialization process.
        /*
         * Initialize Stripe and GooglePay
         */
        PaymentConfiguration.init(requireContext(), publishableApiKey)
        // The country argument is passed through GooglePayConfig.resolveCountryCode before
        // reaching the launcher config.
        googlePayLauncher = GooglePayLauncher(
            this,
            GooglePayLauncher.Config(
                GooglePayConfig.environment,
                GooglePayConfig.resolveCountryCode(country),
                merchantName
            ),
            readyCallback = ::onGooglePayReady,
            resultCallback = ::onGooglePayResult
        )
        paymentsClient = createPaymentsClient(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.debug()
        _binding = FragmentGooglePayCheckoutBinding.inflate(inflater, container, false)

        // The button is initialized with the same allowed payment methods JSON that the readiness
        // request is built from.
        binding.googlePayButton.initialize(
            ButtonOptions.newBuilder()
                .setButtonTheme(1)
                .setButtonType(1)
                .setAllowedPaymentMethods(GooglePayPaymentRequestJson.allowedPaymentMethods().toString())
                .build()
        )
        return binding.root
    }

    override fun onDestroyView() {
        AppLogger.debug()
        super.onDestroyView()
        // Cleared so that the listener guard and the binding getter do not reach a destroyed view
        // hierarchy.
        _binding = null
    }

    override fun onDestroy() {
        AppLogger.debug()
        super.onDestroy()
        // InitAction is sent only when the fragment itself is destroyed, not when just its view is
        // torn down.
        googlePayCheckoutStateMachine.dispatch(GooglePayCheckoutAction.InitAction)
    }

    companion object {
        private const val ARG_PAYMENT_CART_ID = "ARG_PAYMENT_CART_ID"
        private const val ARG_PAYMENT_COUNTRY = "ARG_PAYMENT_COUNTRY"
        private const val ARG_PUBLISHABLE_KEY = "ARG_PUBLISHABLE_KEY"
        private const val ARG_CLIENT_SECRET = "ARG_CLIENT_SECRET"
        private const val ARG_PAYMENT_INTENT_ID = "ARG_PAYMENT_INTENT_ID"
        private const val ARG_PAYMENT_MERCHANT = "ARG_PAYMENT_MERCHANT"
        private const val GOOGLE_PAY_BUTTON_FRAGMENT_TAG = "GOOGLE_PAY_BUTTON_FRAGMENT"

        /**
         * All values are stored as fragment arguments, so the lazy fields can read them again
         * after the system recreates the fragment.
         */
        fun newInstance(
            cartId: String,
            country: String,
            publishableKey: String,
            clientSecret: String,
            paymentIntentId: String,
            merchantName: String) : GooglePayCheckoutFragment {
            AppLogger.debug()
            return GooglePayCheckoutFragment()
                .putArgs(
                    ARG_PAYMENT_CART_ID to cartId,
                    ARG_PAYMENT_COUNTRY to country,
                    // Stripe config params
                    ARG_PUBLISHABLE_KEY to publishableKey,
                    ARG_CLIENT_SECRET to clientSecret,
                    ARG_PAYMENT_INTENT_ID to paymentIntentId,
                    // Google Pay component config params
                    ARG_PAYMENT_MERCHANT to merchantName
                )
        }

        /**
         * Adds nothing and only logs a warning unless all three Stripe values are non-null. Any
         * earlier fragment under the tag is removed in its own commit before the new one is added.
         */
        fun addButtonFragment(paymentData: GooglePayPaymentData, childFragmentManager: FragmentManager) {
            AppLogger.debug()

            // Because of these null checks, the Stripe fields can be passed as non-null Strings to
            // newInstance.
            if (paymentData.stripeClientSecret != null && paymentData.stripePublishableApiKey != null && paymentData.stripePaymentIntentId != null) {
                val maybeExistingButton = childFragmentManager.findFragmentByTag(GooglePayCheckoutFragment.GOOGLE_PAY_BUTTON_FRAGMENT_TAG)
                if (maybeExistingButton != null) {
                    AppLogger.info { "remove existing GooglePayButtonFragment" }
                    childFragmentManager.beginTransaction().remove(maybeExistingButton).commit()
                }
                val googlePayButtonFragment = newInstance(
                    cartId = paymentData.cartId,
                    country = paymentData.stripeCountry,
                    publishableKey = paymentData.stripePublishableApiKey,
                    clientSecret = paymentData.stripeClientSecret,
                    paymentIntentId = paymentData.stripePaymentIntentId,
                    merchantName = paymentData.merchantName)

                // The fragment is placed in the container id supplied by the payment data and
                // tagged, so the next call can find and remove it.
                childFragmentManager
                    .beginTransaction()
                    .add(paymentData.googlePayContainerId, googlePayButtonFragment, GooglePayCheckoutFragment.GOOGLE_PAY_BUTTON_FRAGMENT_TAG)
                    .commit()
            }
            else {
                AppLogger.warn { "Google Pay is not available." }
            }
        }
    }
}
