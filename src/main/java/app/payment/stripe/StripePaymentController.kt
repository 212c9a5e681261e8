/*
 * Runs card payments and card saving through the Stripe Android SDK and turns backend responses
 * and SDK callbacks into flows of state. For a payment, payWithPaymentMethod asks the backend for
 * a payment intent, builds a Stripe client from the returned publishable key, starts confirmation
 * on the activity, then waits for the first event on the payment relay; handlePaymentIntentResult
 * posts that event when given the activity result. Saving a card has the same shape through
 * processCardAction, confirmSetupIntent, handleSetupIntentResult and the setup relay. The stripe
 * field is the shared state linking the two halves: a result handler can only act after initStripe
 * has run. pollPaymentStatus separately polls a cart's payment status until it is submitted, fails
 * or runs out of retries.
 */
package app.payment.stripe

import android.content.Intent
import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiError
import app.api.CallAdapterFactory
import app.api.PaymentIntentService
import app.logging.AppLogger
import checkout.CreditCardAction
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.PaymentIntentForm
import com.caldano.gritty.api.models.PaymentIntentResponse
import com.caldano.gritty.api.models.PaymentStatus
import com.caldano.gritty.api.models.PaymentStatusBody
import com.caldano.gritty.api.models.PaymentStatusResponse
import com.caldano.gritty.api.models.SetupIntentForm
import com.caldano.gritty.api.models.SetupIntentResponse
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.Completion
import com.stripe.android.model.Address
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.take
import com.stripe.android.ApiResultCallback
import com.stripe.android.CardUtils
import com.stripe.android.PaymentIntentResult
import com.stripe.android.SetupIntentResult
import com.stripe.android.Stripe
import javax.inject.Inject
import app.di2.ActivityScoped

@ActivityScoped
class StripePaymentController @Inject constructor(
    private val activity: AppCompatActivity,
    private val stripeSetupIntentRelay: StripeSetupIntentRelay,
    private val stripePaymentIntentRelay: StripePaymentIntentRelay,
    private val stripeApi: PaymentIntentService,
    private val accountRepository: AccountRepository,
    private val resources: Resources,
    private val stripeProvider: StripeProvider
) {
    init {
        AppLogger.debug()
    }
    /**
     * Set only by initStripe and never cleared; while it is null both result handlers return false
     * and post nothing, so the relay flows keep waiting.
     */
    private var stripe: Stripe? = null

    /**
     * The returned flow ends after the first state posted to the payment relay, which
     * handlePaymentIntentResult supplies from the SDK callback.
     */
    fun confirmPaymentIntent(
        paymentMethodCreateParams: PaymentMethodCreateParams,
        clientSecret: String,
        stripe: Stripe
    ): Flow<PaymentIntentState> {
        AppLogger.info()
        val paymentIntentParams: ConfirmPaymentIntentParams =
            buildPaymentIntentParams(
                paymentMethodCreateParams,
                clientSecret
            )
        // Confirmation starts as soon as this function is called, not when the returned flow is
        // collected.
        stripe.confirmPayment(activity, paymentIntentParams)
        return stripePaymentIntentRelay.events()
            .take(1)
    }

    fun buildPaymentIntentParams(
        paymentMethodCreateParams: PaymentMethodCreateParams,
        clientSecret: String
    ): ConfirmPaymentIntentParams {
        AppLogger.info()
        return ConfirmPaymentIntentParams
            .createWithPaymentMethodCreateParams(paymentMethodCreateParams, clientSecret)
    }

    /**
     * Mirrors confirmPaymentIntent for setup intents: it starts confirmation right away and
     * completes after the first state posted to the setup relay by handleSetupIntentResult.
     */
    fun confirmSetupIntent(
        params: PaymentMethodCreateParams,
        clientSecret: String,
        stripe: Stripe
    ): Flow<SetupIntentState> {
        AppLogger.info()
        val setupIntentParams = buildSetupIntentParams(params, clientSecret)
        stripe.confirmSetupIntent(activity, setupIntentParams)
        return stripeSetupIntentRelay.events()
            .take(1)
    }

    fun buildSetupIntentParams(
        params: PaymentMethodCreateParams,
        clientSecret: String
    ): ConfirmSetupIntentParams {
        AppLogger.info()
        return ConfirmSetupIntentParams.create(params, clientSecret)
    }

    /**
     * Chains account lookup, a backend setup intent, a Stripe client built from that intent's key
     * and SDK confirmation into one flow that ends with a single SetupIntentState. Null account
     * values are skipped, and because of flatMapLatest a new account emission cancels work still
     * running for the previous one.
     */
    fun processCardAction(action: CreditCardAction.AddCreditCard): Flow<SetupIntentState> {
        AppLogger.info()
        return try {
            accountRepository.fetchCurrentAccount().filterNotNull()
                .flatMapLatest { userId ->
                    AppLogger.verbose {  "flatMapLatest: userId=$userId" }
                    stripeApi.createSetupIntent(SetupIntentForm(userId))
                }
                .flatMapLatest { setupIntentResponse: SetupIntentResponse ->
                    AppLogger.verbose { "flatMapLatest: setupIntentResponse=$setupIntentResponse" }
                    // Replaces the stored client, so the later handleSetupIntentResult call uses
                    // the client built from this setup intent's key.
                    val stripe = initStripe(setupIntentResponse.stripePublishableApiKey)
                    val paymentMethodCreateParamsWithBillingDetails = withBillingDetails(
                        action.fullName,
                        action.postalCode,
                        action.paymentMethodParams
                    )
                    confirmSetupIntent(
                        paymentMethodCreateParamsWithBillingDetails,
                        setupIntentResponse.clientSecret,
                        stripe
                    )
                }
                .catch { t: Throwable ->
                    AppLogger.error { "ex=$t" }
                    emit(SetupIntentState.Error(t))
                }
        } catch (ex: Exception) {
            AppLogger.error { "ex=$ex" }
            flowOf(SetupIntentState.Error(ex))
        }
    }

    /**
     * Attaches only a name and a postal code as billing details; copy replaces any billing details
     * already on the params.
     */
    fun withBillingDetails(
        fullName: String,
        postalCode: String,
        paymentMethodCreateParams: PaymentMethodCreateParams?
    ): PaymentMethodCreateParams {
        AppLogger.info()
        return paymentMethodCreateParams?.let { params ->
            val billingDetails = PaymentMethod.BillingDetails.Builder()
                .setName(fullName)
                .setAddress(
                    Address.Builder()
                        .setPostalCode(postalCode)
                        .build()
                )
                .build()

            params.copy(billingDetails = billingDetails)
        } ?: run {
            val ex = IllegalStateException("ex_card_fields_invalid_msg")
            AppLogger.error { "ex=$ex" }
            throw ex
        }
    }

    /**
     * Guesses the brand from the digits given, which may be a partial number, and returns that
     * brand's display name.
     */
    fun getCardBrandName(cardNumber: String): String {
        AppLogger.info()
        val brand = CardUtils.getPossibleCardBrand(cardNumber)
        return brand.displayName
    }

    fun handlePaymentIntentResult(requestCode: Int, data: Intent?): Boolean {
        AppLogger.info()

        // Returns false when no client exists yet; otherwise returns the SDK's own answer to
        // whether it handled this request code.
        return stripe?.onPaymentResult(requestCode, data, object :
            ApiResultCallback<PaymentIntentResult> {
            override fun onError(e: Exception) {
                AppLogger.error { "postEvent(PaymentIntentState.Error(t=$e))" }
                // The posted state completes the take(1) flow that confirmPaymentIntent returned.
                stripePaymentIntentRelay.post(PaymentIntentState.ErrorState(e))
            }

            override fun onSuccess(result: PaymentIntentResult) {
                AppLogger.info()
                // outcome 1 means the confirmation succeeded
                val paymentResultState = when (result.outcome) {
                    1 -> {
                        PaymentIntentState.SuccessState
                    }
                    else -> PaymentIntentState.ErrorState(
                        IllegalStateException("ex_process_card_failure_msg")
                    )
                }
                AppLogger.verbose { "postEvent($paymentResultState)" }
                stripePaymentIntentRelay.post(paymentResultState)
            }
        }) ?: false
    }

    fun handleSetupIntentResult(requestCode: Int, data: Intent?): Boolean {
        AppLogger.info()

        return stripe?.onSetupResult(requestCode, data, object :
            ApiResultCallback<SetupIntentResult> {
            override fun onError(e: Exception) {
                AppLogger.error { "postEvent(SetupIntentState.Error(t=$e))" }
                stripeSetupIntentRelay.post(SetupIntentState.Error(e))
            }

            override fun onSuccess(result: SetupIntentResult) {
                AppLogger.info()
                // The confirmed setup intent is kept so the success state can carry it to the
                // caller.
                val setupIntent = result.intent
                // outcome 1 means the confirmation succeeded
                val setupIntentResultState = when (result.outcome) {
                    1 -> {
                        SetupIntentState.Success.Stripe(setupIntent)
                    }
                    else -> SetupIntentState.Error(
                        IllegalStateException("ex_process_card_failure_msg")
                    )
                }
                AppLogger.verbose { "postEvent($setupIntentResultState)" }
                stripeSetupIntentRelay.post(setupIntentResultState)
            }
        }) ?: false
    }

    /**
     * Each collection runs getPaymentStatus once, and retryWhen restarts collection, so every
     * retry is a fresh request. Worked example: while the status stays open with no usable error
     * text, attempts 0 to 120 each pass the retry check, giving 121 retries one second apart (122
     * requests in all) before the ex_timeout error reaches the final catch.
     */
    fun pollPaymentStatus(cartId: String): Flow<ApiState<Completion>> {
        AppLogger.info()
        return flow<PaymentStatusResponse> {
            val paymentStatus = stripeApi
                .getPaymentStatus(PaymentStatusBody(cartId))
            AppLogger.verbose {
                "paymentStatus: error=${paymentStatus.error}, status=${paymentStatus.status}, order=${paymentStatus.order}"
            }

            emit(paymentStatus)
        }
            .map<PaymentStatusResponse, ApiState<Completion>> {
                AppLogger.verbose { "map: paymentStatus=$it" }

                // A null error is replaced by the default network key, so the substring checks
                // below never see null.
                val exPaymentStatusError: String = it.error ?: CallAdapterFactory.defaultNetworkErrorKey
                when (it.status) {
                    PaymentStatus.STATUS_OPEN -> {
                        AppLogger.verbose { "PaymentStatus.STATUS_OPEN, exPaymentStatusError=$exPaymentStatusError" }

                        // Server messages are matched by substring in this order and the first
                        // match wins; each known message maps to its own ApiError message key and
                        // stops polling, because only ex_timeout is retried.
                        if (exPaymentStatusError.contains("Your allocations exceed the order total.")) {
                            AppLogger.warn { "Stripe/GPay unable to complete payment -- allocations exceed order" }
                            throw ApiError("ex_allocations_exceed")

                        } else if (exPaymentStatusError.contains("Your allocations do not cover the order total.")) {
                            AppLogger.warn { "Stripe/GPay unable to complete payment -- allocations don't cover order" }
                            throw ApiError("ex_allocations_cover")

                        } else if (exPaymentStatusError.contains("Cannot purchase a membership without a stored bankcard on file.")) {
                            AppLogger.warn { "Stripe/GPay unable to complete payment -- membership missing stored bankcard" }
                            throw ApiError("ex_membership_missing_bankcard")

                        } else if (exPaymentStatusError.contains("Cannot purchase a credit with monetary fees without a stored bankcard on file.")) {
                            AppLogger.warn { "Stripe/GPay unable to complete payment -- credit missing stored bankcard" }
                            throw ApiError("ex_credit_missing_bankcard")

                        } else if (exPaymentStatusError.contains("Something else just modified this object. Please try again.")) {
                            AppLogger.warn { "Stripe/GPay unable to complete payment -- something else just modified this object" }
                            throw ApiError("ex_something_modified")

                        } else {
                            // Without a specific error message the status is polled again: ex_timeout is retried below
                            if (exPaymentStatusError.isNotBlank() && exPaymentStatusError != "ex_default_network_error" && exPaymentStatusError != "null") {
                                AppLogger.warn { "Stripe/GPay unable to complete payment -- error=$exPaymentStatusError" }
                                throw ApiError("ex_something_went_wrong")

                            } else {
                                throw ApiError("ex_timeout")
                            }
                        }
                    }
                    // The upstream emits only once, so a single Success is emitted here and the
                    // flow completes.
                    PaymentStatus.STATUS_SUBMITTED -> {
                        AppLogger.verbose { "PaymentStatus.STATUS_SUBMITTED, exPaymentStatusError=$exPaymentStatusError" }
                        ApiState.Success(Completion)
                    }
                    PaymentStatus.STATUS_FAILED -> {
                        AppLogger.verbose { "PaymentStatus.STATUS_FAILED, exPaymentStatusError=$exPaymentStatusError" }
                        // A failed status is final; its message is not ex_timeout, so it is never
                        // retried.
                        throw ApiError("ex_payment_status_error")
                    }
                }
            }
            .retryWhen { throwable, retryCount ->
                val shouldRetry = throwable.message == "ex_timeout" && retryCount <= 120L
                if (shouldRetry) {
                    delay(1000L)
                }
                shouldRetry
            }
            .catch { ex: Throwable ->
                AppLogger.error { "emit(ApiState.Error(Completion, ex=$ex))" }
                // Every error that ends polling, including exhausted timeouts, becomes one
                // ApiState.Error carrying Completion.
                emit(ApiState.Error(Completion, ex))
            }
    }

    /**
     * The newest call wins: if two flows run at once, results for both go through the client made
     * last.
     */
    fun initStripe(apiPublishableKey: String): Stripe {
        AppLogger.info()
        val stripe = stripeProvider.create(apiPublishableKey)
        this.stripe = stripe
        return stripe
    }

    /**
     * Emits Loading first, because onStart runs before the upstream, then a Success for each
     * backend response, or one Error if the request fails.
     */
    fun createPaymentIntent(
        cartId: String,
        amount: String,
        accountBalanceAmount: String
    ): Flow<ApiState<PaymentIntentResponse>> {
        AppLogger.info {
            "cartId=$cartId, amount=$amount, accountBalanceAmount=$accountBalanceAmount"
        }

        return stripeApi
            .createPaymentIntent(
                PaymentIntentForm(
                    cartId = cartId,
                    amount = amount,
                    accountBalancePaymentAmount = accountBalanceAmount
                )
            )
            .map<PaymentIntentResponse, ApiState<PaymentIntentResponse>> { paymentIntentResponse ->
                AppLogger.verbose { "map: paymentIntentResponse=$paymentIntentResponse" }
                ApiState.Success(paymentIntentResponse)
            }
            .catch { t: Throwable ->
                AppLogger.report(t) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, t))
            }
            .onStart {
                AppLogger.verbose { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

    /**
     * Same chain as processCardAction but for payments: no billing details are added, and a new
     * backend response cancels any confirmation still waiting for the previous one.
     */
    fun payWithPaymentMethod(
        cartId: String,
        paymentMethodCreateParams: PaymentMethodCreateParams,
        amount: String,
        accountBalanceAmount: String
    ): Flow<PaymentIntentState> {
        AppLogger.info()
        return try {
            stripeApi
                .createPaymentIntent(
                    PaymentIntentForm(
                        cartId = cartId,
                        amount = amount,
                        accountBalancePaymentAmount = accountBalanceAmount
                    )
                )
                .flatMapLatest { paymentIntentResponse ->
                    AppLogger.verbose { "flatMapLatest: paymentIntentResponse=$paymentIntentResponse" }
                    val stripe = initStripe(paymentIntentResponse.stripePublishableApiKey)
                    confirmPaymentIntent(paymentMethodCreateParams, paymentIntentResponse.clientSecret, stripe)
                }
                .catch { ex: Throwable ->
                    AppLogger.error { "ex=$ex" }
                    emit(PaymentIntentState.ErrorState(ex))
                }
        } catch (ex: Exception) {
            AppLogger.error { "ex=$ex" }
            flowOf(PaymentIntentState.ErrorState(ex))
        }
    }
}
