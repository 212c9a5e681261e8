/*
 * Turns checkout actions into state updates on a callback object. InitAction resets the state.
 * PresentForGooglePayPaymentAction records an analytics tap and then follows a payment-status flow
 * from the Stripe controller for the given cart. Each emitted ApiState is mapped to Loading,
 * Success or an Error carrying a user-facing message, and the result is written to
 * stateCallBack.state, which is the only output of dispatch. The flow is started in the injected
 * coroutine scope, so its lifetime is bound to that scope and not to the dispatch call.
 */
package app.googlepay

import app.analytics.AnalyticsEvent2
import app.analytics.AnalyticsEventName
import app.analytics.EventAnalytics
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.logging.AppLogger
import app.payment.stripe.StripePaymentController
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormErrorDefaults
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.api.models.PaymentsFormErrors
import com.caldano.gritty.api.models.principalMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GooglePayCheckoutHandler(
    private val dispatcher: DispatcherPair,
    private val stateCallBack: GooglePayCheckoutCallbacks,
    private val stripeManager: StripePaymentController,
    private val coroutineScope: CoroutineScope,
    private val eventAnalytics:EventAnalytics
) {
    init {
        AppLogger.logCreated()
    }

    private fun initLogMessage(): String = "GooglePayCheckoutAction.Init"

    private fun presentLogMessage(): String = "GooglePayCheckoutAction.PresentForGooglePayPaymentAction"

    /**
     * Returns at once for both actions; for the present action the work runs asynchronously after
     * launchIn. Each call starts a separate collection whose Job is not kept, so stopping it
     * depends on cancelling coroutineScope.
     */
    fun dispatch(action: GooglePayCheckoutAction) {
        AppLogger.logCall()
        when (action) {
            is GooglePayCheckoutAction.InitAction -> {
                AppLogger.logMessage { initLogMessage() }
                stateCallBack.state = GooglePayCheckoutState.InitialState
            }
            is GooglePayCheckoutAction.PresentForGooglePayPaymentAction -> {
                AppLogger.logMessage { presentLogMessage() }
                eventAnalytics.track(AnalyticsEvent2.GOOGLE_PAY_CONFIRM_PURCHASE_TAPPED)
                // flowOn below applies to everything upstream of it, so pollPaymentStatus
                // emissions and this onEach block run on mainDispatcher. Each emission overwrites
                // stateCallBack.state, so a Loading then Success sequence leaves the callback at
                // SuccessState.
                stripeManager.pollPaymentStatus(action.cartId)
                    .onEach { buyProductState ->
                        AppLogger.logMessage {
                            "onEach: buyProductState=${buyProductState}"
                        }
                        when (buyProductState) {
                            is ApiState.Loading -> {
                                AppLogger.logMessage {
                                    "ApiState.Loading"
                                }
                                stateCallBack.state = GooglePayCheckoutState.LoadingState
                            }
                            is ApiState.Success -> {
                                AppLogger.logMessage {
                                    "ApiState.Success"
                                }
                                eventAnalytics.trackEvent(AnalyticsEventName.GOOGLE_PAY_PURCHASE_SUCCESS)
                                stateCallBack.state = GooglePayCheckoutState.SuccessState
                            }
                            is ApiState.Error -> {
                                AppLogger.logMessage {
                                    "ApiState.Error"
                                }
                                val ex = buyProductState.throwable
                                // Chooses the message by exception type: PaymentsFormErrors supply
                                // their principalMessage, other form errors give their first
                                // non-field error, and any other throwable goes through
                                // ErrorMapper with the default text passed as the fallback
                                // argument.
                                val mappedState =
                                    if (ex is FormException) {
                                        if (ex.formErrors is PaymentsFormErrors) {
                                            AppLogger.logMessage {
                                                "PaymentsFormErrors"
                                            }

                                            val message = (ex.formErrors as PaymentsFormErrors).principalMessage
                                            GooglePayCheckoutState.Error(message)
                                        } else {
                                            AppLogger.logMessage {
                                                "ApiState Error else"
                                            }
                                            // Example: non_field_errors of ["Card declined",
                                            // "Expired"] yields Error("Card declined"), while a
                                            // null or empty list yields the default form message.
                                            val firstError =
                                                ex.formErrors.non_field_errors?.firstOrNull()
                                                    ?: FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE
                                            GooglePayCheckoutState.Error(firstError)
                                        }
                                    } else {
                                        val defaultMessage = ErrorMapper.mapError(ex, FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE)
                                        GooglePayCheckoutState.Error(defaultMessage)
                                    }
                                stateCallBack.state = mappedState
                            }
                        }
                    }
                    .flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)
            }
        }
    }
}
