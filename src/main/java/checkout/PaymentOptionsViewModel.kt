package checkout

import app.activityevents.PaymentSession
import app.analytics.DispatcherPair
import app.logging.AppLogger
import com.caldano.gritty.repository.models.PaymentOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class PaymentOptionsViewModel(
        private val paymentSelectReceiver: PaymentSession<PaymentSelection>,
        private val dispatcher: DispatcherPair,
        private val paymentOptionsStateCallback: PaymentOptionsEventInjector,
        private val coroutineScope: CoroutineScope
    ) {
    private var job: Job? = null

    private fun initActionLabel(): String = "PaymentOptionAction.Init"

    private fun describeStart(action: PaymentSelectionState.Init): String =
        "onStart: emit(SelectedPaymentState.SelectedPayment(${action.selectPayment})"

    private fun describeCombine(payments: List<PaymentOption>, selectedPayment: PaymentSelection): String =
        "combine/transform: payments=$payments, selectedPayment=$selectedPayment"

    private fun buildComponents(pair: Pair<List<PaymentOption>, PaymentSelection>): List<com.caldano.gritty.ui.components.PaymentOptionComponent> {
        // Any selection state other than SelectedPayment yields a null id here.
        val selectedPaymentId = (pair.second as? PaymentSelection.SelectedPayment)?.payment?.id
        return pair.first.map { paymentOption ->
            com.caldano.gritty.ui.components.PaymentOptionComponent(
                paymentOption,
                selectedPaymentId == paymentOption.id,
            )
        }
    }

    fun handleAction(action: PaymentSelectionState) {
        AppLogger.traceEntry()
        when (action) {
            is PaymentSelectionState.Init -> {
                AppLogger.v { initActionLabel() }
                // Cancelling the previous job keeps a repeated Init from leaving two collectors
                // sending updates to the callback.
                job?.cancel()
                // Collection runs on the main dispatcher, so the callback is invoked there.
                job = coroutineScope.launch(dispatcher.mainDispatcher) {
                    // The initially selected payment is emitted before any session updates.
                    val selectedFlow = paymentSelectReceiver.session()
                            .onStart {
                                AppLogger.v { describeStart(action) }
                                emit(PaymentSelection.SelectedPayment(action.selectPayment))
                            }
                    // flowOf emits the list once; combine pairs it with each later selection, so
                    // every session update rebuilds all components.
                    flowOf(action.payments)
                        .combine(selectedFlow) { payment, selectedPaymentState ->
                            AppLogger.v { describeCombine(payment, selectedPaymentState) }
                            Pair(payment, selectedPaymentState)
                        }
                        .collect { pair -> paymentOptionsStateCallback.injectMembers(PaymentOptionsEvent.PaymentOptionsUpdate(buildComponents(pair))) }
                }
            }
        }
    }

    init {
        AppLogger.traceInit()
    }
}
