/*
 * Turns discount-code, gift-card, clear and init actions from the checkout screen into
 * ValidationState updates sent through stateCallback. Each network action cancels the previous job
 * of its own kind. It then runs a repository ApiState flow and its onEach handler on
 * dispatcher.mainDispatcher, collecting it in the supplied scope. Loading maps to Valid, Success
 * to a localized success message, and Error to a general message or, for the two apply actions, to
 * form-field states built by handleFormException. Init makes no request and only reports the
 * current discount.
 */
package checkout

import android.content.res.Resources
import app.analytics.AnalyticsEvent2
import app.analytics.AnalyticsEventName
import app.analytics.EventAnalytics
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.validation.FieldError
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.DiscountCodeFormErrors
import com.caldano.gritty.api.models.FormErrorDefaults
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.api.models.GiftCardFormErrors
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.ProductRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * stateCallback is the only output: every outcome, errors included, becomes a ValidationState sent
 * to it, so callers see results only through it.
 */
public class OtherPaymentsViewModel(
    private val coroutineScope: CoroutineScope,
    private val dispatcher: DispatcherPair,
    private val resources: Resources,
    private val accountRepository: AccountRepository,
    private val productRepository: ProductRepository,
    private val stateCallback: ValidationStateInjector,
    private val eventAnalytics: EventAnalytics,
) {
    /**
     * One handle per request kind, null until that action first runs; kept so a repeated action
     * cancels the earlier collection and its results stop arriving.
     */
    private var applyDiscountJob: Job? = null
    private var redeemGiftCardJob: Job? = null
    private var clearDiscountJob: Job? = null

    init {
        AppLogger.logCreation()
    }

    /**
     * Maps a server FormException to states. Gift-card and discount errors send Invalid with at
     * most one field error, then an Error for the first non-field message if any. Any other error
     * type becomes a single Error from ErrorMapper, with DEFAULT_FORM_ERROR_MESSAGE passed as the
     * default.
     */
    private fun handleFormException(formException: FormException) {
        AppLogger.logEntry()
        when (val formErrors = formException.formErrors) {
            is GiftCardFormErrors -> {
                AppLogger.trace { "GiftCardFormErrors" }
                // Invalid is sent even when codeErrors is empty, with an empty set; codeErrors
                // ["expired", "bad"] yields one GiftCardCode error holding "expired".
                stateCallback.injectMembers(ValidationState.Invalid(
                    mutableSetOf<FieldError>().apply {
                        if (formErrors.codeErrors.isNotEmpty()) {
                            add(FieldError.GiftCardCode(formErrors.codeErrors.first()))
                        }
                    }
                ))
                // Sent after Invalid, so a receiver gets the field state first and the general
                // error last; later non-field messages are dropped.
                if (formErrors.non_field_errors.isNotEmpty()) {
                    stateCallback.injectMembers(ValidationState.Error(
                        formErrors.non_field_errors.first()
                    ))
                }
            }
            is DiscountCodeFormErrors -> {
                AppLogger.trace { "DiscountCodeFormErrors" }
                // Same two-step order as the gift-card branch, but the field error is tagged
                // DiscountCode.
                stateCallback.injectMembers(ValidationState.Invalid(
                    mutableSetOf<FieldError>().apply {
                        if (formErrors.codeErrors.isNotEmpty()) {
                            add(FieldError.DiscountCode(formErrors.codeErrors.first()))
                        }
                    }
                ))
                if (formErrors.non_field_errors.isNotEmpty()) {
                    stateCallback.injectMembers(ValidationState.Error(
                        formErrors.non_field_errors.first()
                    ))
                }
            }
            else -> {
                AppLogger.trace { "formException.formErrors else" }
                stateCallback.injectMembers(ValidationState
                    .Error(
                        ErrorMapper.message(formException, FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE)))
            }
        }
    }

    /**
     * Returns at once without waiting: network actions deliver their states later through
     * stateCallback, while Init reports synchronously.
     */
    public fun handleAction(action: DiscountAction) {
        AppLogger.logEntry()
        when (action) {
            is DiscountAction.ApplyDiscountCode -> {
                AppLogger.trace { "OtherPaymentsAction.ApplyDiscountCode" }
                // Tracked on every tap before the request starts, so cancelled or failed attempts
                // are still counted.
                eventAnalytics.trackEvent(AnalyticsEvent2.BUY_DISCOUNT_CODE_TAPPED)
                // Cancel before reassigning so only the latest discount request keeps updating
                // state; otherwise two quick taps could leave the older result shown last.
                applyDiscountJob?.cancel()
                // The flow is collected in coroutineScope, so it also stops when that scope is
                // cancelled.
                applyDiscountJob = productRepository.getProduct(action.code)
                    .onEach { completion ->
                        AppLogger.trace { "onEach: ApiState<Completion>=$completion" }
                        when (completion) {
                            is ApiState.Loading -> {
                                AppLogger.trace { "ApiState.Loading" }
                                // Replaces any earlier Invalid or Error state with Valid while the
                                // request is in flight.
                                stateCallback.injectMembers(ValidationState.Valid)
                            }
                            is ApiState.Success -> {
                                AppLogger.trace { "ApiState.Success" }
                                // Logged only when the flow emits Success; Loading and Error log
                                // no analytics.
                                eventAnalytics.logEvent(AnalyticsEventName.BUY_DISCOUNT_SUCCESS)
                                val message = resources.getString(R.string.remediate_add_discount_code_success_message)
                                // false here, while gift-card success passes true; what the flag
                                // changes is up to the receiver of Success.
                                stateCallback.injectMembers(ValidationState.Success(message, false))
                            }
                            is ApiState.Error -> {
                                AppLogger.trace { "ApiState.Error" }
                                // Server form validation errors get field-level handling; every
                                // other failure becomes one general Error.
                                if (completion.throwable is FormException) {
                                    AppLogger.trace { "FormException" }
                                    handleFormException(completion.throwable)
                                } else {
                                    AppLogger.trace { "ApiState Error else" }
                                    stateCallback.injectMembers(
                                        ValidationState.Error(
                                            ErrorMapper.message(completion.throwable)
                                        )
                                    )
                                }
                            }
                        }
                    }.flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)
            }

            is DiscountAction.ApplyGiftCard -> {
                AppLogger.trace { "OtherPaymentsAction.ApplyGiftCard" }
                eventAnalytics.trackEvent(AnalyticsEvent2.BUY_REDEEM_GIFT_CARD_TAPPED)
                redeemGiftCardJob?.cancel()
                // Mirrors the discount branch; the differences are the account repository call,
                // the gift-card analytics events and true in Success.
                redeemGiftCardJob = accountRepository.redeemGiftCard(action.code)
                    .onEach { completion ->
                        AppLogger.trace { "onEach: ApiState<Completion>=$completion" }
                        when (completion) {
                            is ApiState.Loading ->
                                stateCallback.injectMembers(ValidationState.Valid)
                            is ApiState.Success -> {
                                eventAnalytics.logEvent(AnalyticsEventName.BUY_REDEEM_GIFT_CARD_SUCCESS)
                                val message = resources.getString(R.string.remediate_profile_gift_card_success_message)
                                stateCallback.injectMembers(ValidationState.Success(message, true))
                            }
                            is ApiState.Error -> {
                                if (completion.throwable is FormException) {
                                    handleFormException(completion.throwable)
                                } else {
                                    stateCallback.injectMembers(
                                        ValidationState.Error(
                                            ErrorMapper.message(completion.throwable)
                                        )
                                    )
                                }
                            }
                        }
                    }.flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)
            }

            is DiscountAction.Cleared -> {
                AppLogger.trace { "OtherPaymentsAction.ClearDiscountCodes" }
                clearDiscountJob?.cancel()
                // Clearing is carried out by reloading products through getProducts; only the
                // state of each emission is read, not its content.
                clearDiscountJob = productRepository.getProducts()
                    .onEach { completion ->
                        AppLogger.trace { "onEach: ApiState<Completion>=$completion" }
                        when (completion) {
                            is ApiState.Loading -> {
                                AppLogger.trace { "ApiState.Loading" }
                                stateCallback.injectMembers(ValidationState.Valid)
                            }
                            is ApiState.Success -> {
                                AppLogger.trace { "ApiState.Success" }
                                val message = resources.getString(R.string.remediate_clear_discount_success_text)
                                stateCallback.injectMembers(ValidationState.Success(message, false))
                            }
                            is ApiState.Error -> {
                                // No FormException branch here: any failure, form errors included,
                                // becomes one general Error.
                                AppLogger.trace { "ApiState.Error" }
                                stateCallback.injectMembers(
                                    ValidationState.Error(
                                        ErrorMapper.message(completion.throwable)
                                    )
                                )
                            }
                        }
                    }.flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)
            }

            is DiscountAction.Init -> {
                AppLogger.trace { "OtherPaymentsAction.Init" }
                // No request, job or analytics: the state comes only from the code passed in, and
                // null maps to NoDiscount.
                if (action.currentDiscountCode != null) {
                    stateCallback.injectMembers(
                        ValidationState.Discounted.CurrentDiscount(
                            action.currentDiscountCode
                        )
                    )
                } else {
                    stateCallback.injectMembers(ValidationState.Discounted.NoDiscount)
                }
            }
        }
    }
}
