/*
 * A fragment where the user enters a gift card code and, only when a buy flow destination was
 * passed in, a discount code. Button clicks go to the injected stateMachine as DiscountAction
 * values, and results come back through injectMembers, which assigns the observable state. The
 * observer of state shows or hides loading, shows snackbars, or swaps the discount containers. On
 * Success it invokes completionCallback and pops the navigator to root. Every view access goes
 * through the binding, which exists only between onCreateView and onDestroyView.
 */
package checkout

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.activityevents.showLimitedLines
import app.activityevents.setHideKeyboardOnClick
import app.analytics.putArgs as args
import app.logging.AppLogger
import app.ui.binding.ProfileDetailSubcomponent
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.ui.navigation.Navigator
import kotlin.properties.Delegates
import ui.base.ToolbarFragment
import app.ui.toolbar.ToolbarScreen
import app.validation.FieldError
import javax.inject.Inject

class OtherPaymentsFragment : ToolbarFragment(), ToolbarScreen, ValidationStateInjector {

    init {
        AppLogger.created()
    }

    @Inject
    lateinit var stateMachine: OtherPaymentsViewModel
    @Inject
    lateinit var navigator: Navigator

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    private var binding: ProfileDetailSubcomponent? = null
    private val titleResId: Int = R.string.title_other_payment_options
    private val hasBackButton: Boolean = true
    var completionCallback: ((String, Boolean) -> Unit)? = null

    /**
     * Throws a NullPointerException outside the view lifetime, so callers must run only while the
     * view exists.
     */
    private fun getBinding(): ProfileDetailSubcomponent = binding!!

    /**
     * The observer runs after every assignment, even when the same state is assigned twice, but
     * not for the initial Pending value.
     */
    private var state: ValidationState by Delegates.observable(ValidationState.Pending) { _, _, newValue ->
        AppLogger.info { "currentState=$newValue" }
        // Work is suspended until the fragment is at least STARTED, so a state that arrives while
        // it is stopped is applied later rather than dropped.
        lifecycleScope.launchWhenStarted {
            when (newValue) {
                is ValidationState.Pending -> {
                    AppLogger.info { "OtherPaymentsState.Init" }
                }
                is ValidationState.Valid -> {
                    AppLogger.info { "OtherPaymentsState.Loading" }
                    showLoading()
                }
                is ValidationState.Success -> {
                    AppLogger.info { "OtherPaymentsState.Success" }
                    hideLoading()
                    applyDiscount(newValue.message, newValue.isGiftCardRedemption)
                }
                is ValidationState.Error -> {
                    AppLogger.info { "OtherPaymentsState.Error" }
                    hideLoading()
                    showErrorSnackbar(newValue.message)
                }
                is ValidationState.Invalid -> {
                    AppLogger.info { "OtherPaymentsState.Invalid" }
                    hideLoading()
                    showFormErrors(newValue.validationErrors)
                }
                is ValidationState.Discounted.CurrentDiscount -> {
                    AppLogger.info { "OtherPaymentsState.DiscountState.CurrentDiscount" }
                    // The discount containers are used only in a buy flow, so without buyFlowType
                    // the discount states only log.
                    if (buyFlowType != null) {
                        getBinding().discountCodeApplyContainer.visibility = View.GONE
                        getBinding().currentDiscountText.text = newValue.name
                        getBinding().currentDiscountContainer.visibility = View.VISIBLE
                    }
                }
                is ValidationState.Discounted.NoDiscount -> {
                    AppLogger.info { "OtherPaymentsState.DiscountState.ApplyDiscount" }
                    if (buyFlowType != null) {
                        getBinding().discountCodeApplyContainer.visibility = View.VISIBLE
                        getBinding().currentDiscountContainer.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Read lazily from the arguments and null when create was given no code; requireArguments
     * throws if the fragment was built without create.
     */
    private val currentDiscountCode by lazy {
        requireArguments().getString(CURRENT_DISCOUNT_CODE_KEY)
    }

    val buyFlowType: CheckoutDestination? by lazy {
        val bundle = requireArguments()
        // From API 33 the typed getParcelable is used; older versions use the untyped call with a
        // safe cast, which yields null if the key is missing or holds another type.
        if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(BUY_FLOW_TYPE_KEY, CheckoutDestination::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(BUY_FLOW_TYPE_KEY) as? CheckoutDestination
        }
    }

    override fun showsBackButton(): Boolean = hasBackButton

    override val titleRes: Int = titleResId

    companion object {

        private const val BUY_FLOW_TYPE_KEY = "BUY_FLOW_TYPE_KEY"
        private const val CURRENT_DISCOUNT_CODE_KEY = "CURRENT_DISCOUNT_CODE_KEY"

        /**
         * The flow type and discount code go into the arguments bundle, but the callback is only a
         * field, so only the instance returned here has it.
         */
        fun create(
            buyFlowType: CheckoutDestination?,
            currentDiscountCode: String?,
            onCompletionBlock: (String, Boolean) -> Unit
        ): OtherPaymentsFragment {
            AppLogger.debug()

            val fragment = OtherPaymentsFragment().args(
                BUY_FLOW_TYPE_KEY to buyFlowType,
                CURRENT_DISCOUNT_CODE_KEY to currentDiscountCode
            )

            fragment.completionCallback = onCompletionBlock

            return fragment
        }
    }

    private fun showErrorSnackbar(message: String) {
        AppLogger.debug { "message=$message" }
        val snackbar = Snackbar.make(getBinding().snackbarContainer, message, Snackbar.LENGTH_LONG)
        snackbar.showLimitedLines()
    }

    /**
     * Passes the result to the caller and then leaves the screen; if no callback is set, it only
     * navigates.
     */
    private fun applyDiscount(message: String, applyAccountBalance: Boolean) {
        AppLogger.debug { "message=$message, applyAccountBalance=$applyAccountBalance" }

        completionCallback?.invoke(message, applyAccountBalance)
        navigator.popToRoot()
    }

    private fun hideLoading() {
        AppLogger.debug()
        getBinding().loadingView.visibility = View.GONE
    }

    private fun showLoading() {
        AppLogger.debug()
        getBinding().loadingView.visibility = View.VISIBLE
    }

    /**
     * Each gift card or discount code error triggers its own snackbar call, and any other error
     * kind is only logged.
     */
    private fun showFormErrors(formErrors: Set<FieldError>) {
        AppLogger.debug()

        formErrors.forEach {
            when (it) {
                is FieldError.GiftCardCode -> showErrorSnackbar(it.message)
                is FieldError.DiscountCode -> showErrorSnackbar(it.message)
                else -> AppLogger.warn { "unexpected validationError=$it" }
            }
        }
    }

    /**
     * The only entry point for new states; the assignment fires the state observer.
     */
    override fun injectMembers(validationState: ValidationState) {
        state = validationState
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.debug()
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = ProfileDetailSubcomponent.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        AppLogger.debug()
        super.onDestroyView()
        // Dropped after the view is destroyed so the fragment, which can outlive its view, holds
        // no stale view references.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onViewCreated(view, savedInstanceState)
        // The gift card apply button is wired in every flow, unlike the discount code controls
        // below.
        getBinding().buttonGiftCardApply.apply {
            setHideKeyboardOnClick {
                AppLogger.info { "CLICK: buttonGiftCardApply" }
                stateMachine.handleAction(DiscountAction.ApplyGiftCard(getBinding().giftCardInput.text.toString()))
            }
        }
        if (buyFlowType != null) {
            getBinding().buttonDiscountCodeApply.apply {
                setHideKeyboardOnClick {
                    AppLogger.info { "CLICK: buttonDiscountCodeApply" }
                    stateMachine.handleAction(DiscountAction.ApplyDiscountCode(getBinding().discountCodeInput.text.toString()))
                }
            }
            getBinding().buttonDiscountCodeRemove.apply {
                setHideKeyboardOnClick {
                    AppLogger.info { "CLICK: buttonDiscountCodeRemove" }
                    stateMachine.handleAction(DiscountAction.Cleared)
                }
            }
        } else {
            // Without a buy flow, the discount code section is hidden and its buttons get no
            // listeners.
            getBinding().discountCodeSection.visibility = View.GONE
        }
        // Sent after the listeners are set, with the possibly null code from the arguments; it is
        // sent again each time a new view is created.
        stateMachine.handleAction(DiscountAction.Init(currentDiscountCode))
    }
}
