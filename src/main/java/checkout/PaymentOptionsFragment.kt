/*
 * A fragment that lists payment options in a RecyclerView through a ComponentAdapter. The title,
 * option list, current selection and selection callback come in as constructor parameters and live
 * only as fields. onViewCreated sends PaymentSelectionState.Init to the injected state machine.
 * Results come back through injectMembers into the observable state. A PaymentOptionsUpdate
 * replaces the adapter list and, if an entry is selected, logs an analytics event and invokes
 * onPaymentSelected.
 */
package checkout

import app.analytics.AnalyticsEventType
import app.analytics.EventAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger
import app.ui.binding.CoroutineDispatchers
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.PaymentOption
import com.caldano.gritty.ui.components.PaymentOptionComponent
import com.caldano.gritty.ui.navigation.Navigator
import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import ui.base.ToolbarFragment
import app.ui.toolbar.ToolbarScreen
import ui.viewholders.ComponentFactory
import javax.inject.Inject

class PaymentOptionsFragment(
    private val title: String,
    private val showsBackButton: Boolean = true,
    private val paymentData: List<PaymentOption>,
    private val selectedPayment: PaymentOption,
    private val onPaymentSelected: ((PaymentOption) -> Unit)? = null
) : ToolbarFragment(), ToolbarScreen, PaymentOptionsEventInjector {

    init {
        AppLogger.created()
    }

    @Inject
    lateinit var paymentOptionsStateMachine: PaymentOptionsViewModel
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var componentFactory: ComponentFactory
    @Inject
    lateinit var eventAnalytics: EventAnalytics
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: CoroutineDispatchers? = null
    private fun getBinding(): CoroutineDispatchers = binding!!

    /**
     * Built on first use, which must come after injection, because componentFactory is lateinit
     * and would throw if read earlier.
     */
    private val adapterLazy by lazy {
        ComponentAdapter(componentFactory)
    }

    /**
     * Fires after every assignment but not for the initial Cleared value; any other event kind is
     * only logged.
     */
    private var state: PaymentOptionsEvent by Delegates.observable(
        PaymentOptionsEvent.Cleared
    ) { _, _, newValue: PaymentOptionsEvent ->
        AppLogger.info { "currentState=$newValue" }
        when (newValue) {
            is PaymentOptionsEvent.PaymentOptionsUpdate -> {
                AppLogger.info { "PaymentOptionState.PaymentOptionsUpdate" }

                // Launched on the fragment lifecycleScope without waiting for STARTED, so the list
                // is submitted as soon as the coroutine runs.
                lifecycleScope.launch {
                    adapterLazy.submitList(newValue.payments)

                    // find takes the first selected entry, so with two selected entries only the
                    // first is reported, and with none neither analytics nor the callback runs.
                    newValue.payments.find { it.isSelected }?.let {
                        eventAnalytics.logEvent(AnalyticsEventType.RESERVATION_PAYMENT_METHOD_TAPPED)
                        onPaymentSelected?.invoke(it.paymentOption)
                    }
                }
            }
            else -> {
                AppLogger.warn { "unexpected currentState=$newValue" }
            }
        }
    }

    override fun showsBackButton() = showsBackButton

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onViewCreated(view, savedInstanceState)

        // Back navigation pops to the root rather than one step back.
        if (showsBackButton) {
            view.findViewById<Toolbar>(R.id.toolbar_with_back).setNavigationOnClickListener {
                AppLogger.info { "CLICK: toolbar - navigator.navigateBack" }
                navigator.popToRoot()
            }
        }
        setToolbarTitle(title)

        getBinding().recyclerView.apply {
            this.adapter = adapterLazy
        }
        // Sent after the adapter is attached, so the first update has a list to fill.
        paymentOptionsStateMachine.handleAction(
            PaymentSelectionState.Init(
                payments = paymentData,
                selectPayment = selectedPayment
            )
        )
    }

    override fun injectMembers(paymentOptionsEvent: PaymentOptionsEvent) {
        state = paymentOptionsEvent
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.debug()

        // attachToParent is false because the fragment manager attaches the returned root view.
        binding = CoroutineDispatchers.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        AppLogger.debug()
        super.onDestroyView()
        binding = null
    }
}
