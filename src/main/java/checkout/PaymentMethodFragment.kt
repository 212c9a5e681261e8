/*
 * Shows the saved payment cards for a checkout and lets the user start adding a new card.
 * newInstance packs the arguments into the fragment's bundle, and the lazy properties read them
 * back on first use. Each onResume sends an Init action to the injected presenter. New
 * PaymentUiState values arrive through injectMembers, and each one is rendered into the adapter,
 * the progress bar or a snackbar once the fragment is started. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package checkout

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.activityevents.showLimitedLines
import app.analytics.putArgs
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger
import app.ui.binding.PaymentMethodBinding
import checkout.CreditCardFormFragment.Companion.ButtonState.AddCreditCard as AddCardButtonState
import checkout.CreditCardFormFragment.Companion.SaveCardOption
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.PaymentGatewayType
import com.caldano.gritty.ui.navigation.Navigator
import kotlin.properties.Delegates
import app.ui.toolbar.ToolbarScreen
import ui.base.ToolbarFragment
import ui.viewholders.ComponentFactory
import javax.inject.Inject

class PaymentMethodFragment : ToolbarFragment(), ToolbarScreen, PaymentUiStateInjector {

    init { AppLogger.trace() }

    @Inject
    lateinit var componentFactory: ComponentFactory
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var paymentMethodStateMachine: PaymentMethodPresenter

    /**
     * Set only by newInstance and kept outside the arguments bundle, so an instance created any
     * other way has null here and the ?.invoke below does nothing.
     */
    private var onPaymentSelect: ClickHandler? = null

    private val cardAdapter: ComponentAdapter by lazy { createCardAdapter() }
    /**
     * Each of these is read from the arguments on first access and then cached; readers that use
     * requireArguments throw if the fragment has no arguments.
     */
    private val isPaymentRequired by lazy { readPaymentRequired() }
    private val paymentGatewayType: PaymentGatewayType by lazy { readPaymentGatewayType() }
    private val selectedPayment by lazy { readSelectedPayment() }
    private val locationId by lazy { readLocationId() }

    private var _binding: PaymentMethodBinding? = null
    /**
     * Throws NullPointerException if used before onCreateView or after onDestroyView clears the
     * backing field.
     */
    private val binding: PaymentMethodBinding get() = _binding!!

    // Every new state is rendered from the fragment's lifecycle scope.
    var state: PaymentUiState by Delegates.observable(PaymentUiState.Idle) { _, _, currentState ->
        AppLogger.verbose { "currentState=$currentState" }
        // A coroutine is launched for every assignment, and it waits until the lifecycle is at
        // least STARTED, so a state set while the fragment is stopped is rendered later rather
        // than dropped.
        lifecycleScope.launchWhenStarted {
            when (currentState) {
                is PaymentUiState.PaymentMethodUpdate -> {
                    AppLogger.verbose { "PaymentMethodState.PaymentMethodUpdate" }
                    cardAdapter.setComponents(currentState.payments)
                    // Only the first entry with isSelected is passed to the callback; if no entry
                    // is selected, the callback is not called.
                    currentState.payments.firstOrNull { it.isSelected }?.also {
                        onPaymentSelect?.invoke(it.creditCard)
                    }
                }

                is PaymentUiState.Dismissed -> {
                    AppLogger.verbose { "PaymentMethodState.Loading" }
                    // The progress bar stays visible until a Success or Error state hides it.
                    showLoading()
                }

                is PaymentUiState.Success -> {
                    AppLogger.verbose { "PaymentMethodState.Success" }
                    cardAdapter.setComponents(currentState.payments)
                    hideLoading()
                }

                is PaymentUiState.Error -> {
                    AppLogger.verbose { "PaymentMethodState.Error" }
                    // The progress bar is hidden before the snackbar is shown, so a failure never
                    // leaves the spinner running behind the message.
                    hideLoading()
                    showError(currentState.message)
                }

                PaymentUiState.Idle -> AppLogger.verbose { "PaymentMethodState.Init" }
            }
        }
    }

    override fun showsBackButton() = true

    override val titleRes = R.string.payment

    override fun injectMembers(instance: PaymentUiState) {
        // Assigning through the observable delegate runs the rendering block above, even when the
        // new value equals the old one.
        state = instance
    }

    override fun onResume() {
        AppLogger.debug()
        super.onResume()
        // Runs on every resume, not just the first, so each return to this screen asks the
        // presenter to load again with the same selection and location.
        paymentMethodStateMachine.onAction(PaymentInitState.Init(selectedPayment, locationId))
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // The binding is valid here because onViewCreated runs after onCreateView has inflated
            // it.
            cardsList.adapter = cardAdapter
            buttonAddCard.setOnClickListener { onAddCardClick(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.debug()
        _binding = PaymentMethodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        AppLogger.debug()
        super.onDestroyView()
        // Clearing the field drops the view references; any later binding access throws.
        _binding = null
    }

    private fun hideLoading() {
        AppLogger.debug()
        binding.progressBar.isGone = true
    }

    private fun showLoading() {
        AppLogger.debug()
        binding.progressBar.isVisible = true
    }

    private fun showError(message: String) {
        fun errorLogMessage() = "message=${message}"

        AppLogger.debug { errorLogMessage() }
        Snackbar.make(binding.snackbarAnchor, message, Snackbar.LENGTH_LONG).also {
            it.showLimitedLines()
        }
    }

    private fun onAddCardClick(view: View) {
        fun addCardLogMessage() = "CLICK: buttonAddCard - navigator.navigateToCreditCardForm"

        AppLogger.verbose { addCardLogMessage() }
        navigator.navigateToCreditCardForm(
            showConfirm = true,
            title = getString(R.string.general_add_card),
            buttonState = AddCardButtonState(locationId, paymentGatewayType),
            confirmDeclineOption = if (isPaymentRequired) {
                SaveCardOption.REQUIRED
            } else {
                SaveCardOption.FLEXIBLE
            },
        )
    }

    private fun createCardAdapter() = ComponentAdapter(componentFactory)

    private fun readLocationId() = requireArguments().getString(LOCATION_ID_KEY)!!

    private fun readPaymentGatewayType(): PaymentGatewayType {
        val bundle = requireArguments()
        // API 33 added the typed getParcelable; older versions use the untyped call with a safe
        // cast, so a value of another type becomes null.
        val parcelable = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(PAYMENT_GATEWAY_TYPE_KEY, PaymentGatewayType::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(PAYMENT_GATEWAY_TYPE_KEY) as? PaymentGatewayType
        }
        // Throws if the key is missing or holds a different type.
        return parcelable!!
    }

    /**
     * getBoolean returns false when the key is absent.
     */
    private fun readPaymentRequired() = requireArguments().getBoolean(PAYMENT_REQUIRED_KEY)

    /**
     * Uses arguments? rather than requireArguments, so a missing bundle or key yields null instead
     * of throwing.
     */
    private fun readSelectedPayment() = arguments?.getString(SELECTED_PAYMENT_KEY)

    companion object {
        private const val SELECTED_PAYMENT_KEY = "SELECTED_PAYMENT_KEY"
        private const val LOCATION_ID_KEY = "LOCATION_ID_KEY"
        private const val PAYMENT_GATEWAY_TYPE_KEY = "PAYMENT_GATEWAY_TYPE_KEY"
        private const val PAYMENT_REQUIRED_KEY = "PAYMENT_REQUIRED_KEY"

        fun newInstance(
            selectedPayment: String?,
            locationId: String,
            paymentGatewayType: PaymentGatewayType,
            paymentRequired: Boolean,
            onPaymentSelect: ClickHandler
        ): PaymentMethodFragment {
            AppLogger.debug()
            // Stores the four values under the keys that the read functions above look up.
            return PaymentMethodFragment().putArgs(
                SELECTED_PAYMENT_KEY to selectedPayment,
                LOCATION_ID_KEY to locationId,
                PAYMENT_GATEWAY_TYPE_KEY to paymentGatewayType,
                PAYMENT_REQUIRED_KEY to paymentRequired
            ).also {
                it.onPaymentSelect = onPaymentSelect
            }
        }
    }
}
