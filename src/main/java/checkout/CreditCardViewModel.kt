package checkout

import app.analytics.AnalyticsEvent
import app.analytics.ConversionEvent
import app.analytics.EventAnalytics
import android.content.res.Resources
import app.api.ApiError
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.CreditCardEditForm
import com.caldano.gritty.api.models.CreditCardForm
import com.caldano.gritty.api.models.CreditCardFormErrors
import com.caldano.gritty.api.models.FormErrorDefaults
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.Completion
import com.caldano.gritty.repository.models.CreditCard
import com.caldano.gritty.repository.models.PaymentGatewayType
import com.caldano.gritty.repository.models.ProcessingType
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.validation.FieldError
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.launchIn
import app.logging.AppLogger.logCreated
import app.logging.AppLogger.logInit
import app.logging.AppLogger.logStep
import app.logging.AppLogger.logWarn
import app.payment.stripe.SetupIntentState
import app.payment.stripe.StripePaymentController
import java.util.UUID

/**
 * Turns CreditCardAction values into CreditCardState updates sent through stateCallback. Each
 * action kind has its own job, and a new action of that kind cancels the previous one. Jobs of
 * different kinds can run at the same time.
 */
class CreditCardViewModel(
    private val coroutineScope: CoroutineScope,
    private val dispatcher: DispatcherPair,
    private val stateCallback: CreditCardStateInjector,
    private val accountRepository: AccountRepository,
    private val resources: Resources,
    private val stripeManager: StripePaymentController,
    private val eventAnalytics: EventAnalytics,
) {
    private var addCardJob: Job? = null
    private var retrieveCardJob: Job? = null
    private var editCardJob: Job? = null
    private var deleteCardJob: Job? = null

    init {
        logCreated()
    }

    private fun addCard(action: CreditCardAction.AddCreditCard) {
        logInit()
        // Cancels an add still in flight, so a repeated tap does not run two setup and add
        // sequences.
        addCardJob?.cancel()
        // The tap is tracked before validation or any network call, so failed attempts are counted
        // too.
        eventAnalytics.track(AnalyticsEvent.BUY_SAVE_CARD_TAPPED)

        val setupIntentEmitter: Flow<SetupIntentState> =
            if (action.paymentGatewayType == PaymentGatewayType.STRIPE) {
                stripeManager
                    .processCardAction(action)
                    .onStart {
                        logStep { "onStart: FlowCollector<SetupIntentState>=$this" }
                        // Idle is emitted before any setup-intent state, so the screen resets
                        // before a new attempt reports anything.
                        stateCallback.injectMembers(CreditCardState.Idle)
                    }
            } else {
                // take(1) limits the legacy path to a single state, so at most one add request is
                // started.
                setupIntentEmitter(action)
                    .take(1)
                    .onStart {
                        logStep { "onStart: FlowCollector<SetupIntentState>=$this" }
                        stateCallback.injectMembers(CreditCardState.Idle)
                    }
            }

        // flatMapLatest cancels the inner add request of an earlier setup-intent state as soon as
        // a newer state arrives, so only the latest state's request can finish.
        val addCardEmitter =
            setupIntentEmitter
                .flatMapLatest { setupIntentState: SetupIntentState ->
                    logStep { "flatMapLatest: setupIntentState=$setupIntentState" }

                    when (setupIntentState) {
                        is SetupIntentState.Error -> {
                            logStep { "SetupIntentState.Error" }
                            flowOf(ApiState.Error(null, throwable = setupIntentState.throwable))
                        }
                        is SetupIntentState.Success -> {
                            logStep { "SetupIntentState.Success" }
                            // One-time methods are never sent to accountRepository. The card is
                            // built locally and handed to stateCallback here. The emitted
                            // ApiState.Success reaches the outer onEach only as an
                            // unexpected-state warning.
                            if (action.isOneTimePaymentMethod) {
                                when (setupIntentState) {
                                    // Stripe One Time Credit Card
                                    is SetupIntentState.Success.Stripe -> {
                                        logStep {
                                            "SetupIntentState.Success.Stripe card brand name=${setupIntentState.setupIntent.paymentMethod?.card?.brand?.name}"
                                        }

                                        val setupIntent = setupIntentState.setupIntent
                                        val id = setupIntent.id
                                        // A Stripe setup intent without an id cannot be
                                        // referenced, so it is reported as a generic ApiError
                                        // instead of a card.
                                        if (id != null) {
                                            val paymentMethod =
                                                CreditCard(
                                                    id = id,
                                                    cardType =
                                                    setupIntent.paymentMethod?.card?.brand?.name
                                                        ?: "",
                                                    lastFour = action.number.takeLast(4),
                                                    postalCode = action.postalCode,
                                                    usageLocationIds = listOf(action.locationId),
                                                    processingType =
                                                    ProcessingType.OneTime.Stripe(
                                                        paymentMethodCreateParams =
                                                        stripeManager.withBillingDetails(
                                                            action.fullName,
                                                            action.postalCode,
                                                            action.paymentMethodParams,
                                                        ),
                                                    ),
                                                    name = "",
                                                    legacyUsagesLabel = "",
                                                )
                                            stateCallback.injectMembers(CreditCardState.SuccessAdded(paymentMethod))
                                            flowOf(ApiState.Success(model = Completion))
                                        } else {
                                            flowOf(ApiState.Error(null, throwable = ApiError()))
                                        }
                                    }
                                    // Legacy One Time Add Credit Card
                                    is SetupIntentState.Success.Legacy -> {
                                        logStep { "SetupIntentState.Success.Legacy" }
                                        val paymentMethod =
                                            CreditCard(
                                                id = UUID.randomUUID().toString(),
                                                cardType = null,
                                                lastFour = action.number.takeLast(4),
                                                usageLocationIds = listOf(action.locationId),
                                                postalCode = action.postalCode,
                                                processingType =
                                                ProcessingType.OneTime.Legacy(
                                                    action.postalCode,
                                                    action.fullName,
                                                    action.number,
                                                    action.ccv,
                                                    action.expirationMonth,
                                                    action.expirationYear,
                                                ),
                                                name = "",
                                                legacyUsagesLabel = "",
                                            )
                                        stateCallback.injectMembers(CreditCardState.SuccessAdded(paymentMethod))
                                        flowOf(ApiState.Success(model = Completion))
                                    }
                                }
                            } else {
                                // Saved-card path. For Stripe only the last four digits go in the
                                // form's number, and the setup intent id becomes the idempotency
                                // key. The legacy path sends the full number with no idempotency
                                // key.
                                val (code, idempotencyKey) =
                                    when (setupIntentState) {
                                        is SetupIntentState.Success.Stripe -> {
                                            logStep { "SetupIntentState.Success.Stripe" }
                                            // stripe payment
                                            action.number.takeLast(4) to setupIntentState.setupIntent.id
                                        }
                                        is SetupIntentState.Success.Legacy -> {
                                            logStep { "SetupIntentState.Success.Legacy" }
                                            // legacy payment
                                            action.number to null
                                        }
                                    }
                                accountRepository
                                    .addCreditCard(
                                        CreditCardForm(
                                            ccv = action.ccv,
                                            expirationMonth = action.expirationMonth,
                                            expirationYear = action.expirationYear,
                                            fullName = action.fullName,
                                            number = code,
                                            postalCode = action.postalCode,
                                            locationId = action.locationId,
                                            cardType =
                                            stripeManager.getCardBrandName(action.number),
                                            partnerReference = idempotencyKey,
                                        ),
                                    ).onEach {
                                        logStep { "onEach: ApiState<Completion>=$it" }
                                        // The repository returns Completion, not a card, so
                                        // SuccessAdded carries null. The conversion event fires
                                        // only for saved cards, never for one-time ones.
                                        if (it is ApiState.Success) {
                                            logStep { "ApiState.Success" }
                                            stateCallback.injectMembers(CreditCardState.SuccessAdded(null))
                                            eventAnalytics.trackConversion(ConversionEvent.PAYMENT_METHODS_ADD_NEW_CARD)
                                        }
                                    }
                            }
                        }
                    }
                }.onEach { addCardState ->
                    logStep { "onEach: addCardState=$addCardState" }
                    // Only errors are acted on here. Success was already pushed to stateCallback
                    // inside the branch that produced it.
                    when (addCardState) {
                        is ApiState.Error -> {
                            logStep { "ApiState.Error" }
                            when (val throwable = addCardState.throwable) {
                                is FormException -> {
                                    logStep { "FormException" }
                                    showFormException(throwable)
                                }
                                else -> {
                                    logStep { "ApiState Error else" }
                                    stateCallback.injectMembers(
                                        CreditCardState.Error(
                                            ErrorMapper.toMessage(
                                                throwable,
                                            ),
                                        ),
                                    )
                                }
                            }
                        }
                        else -> logWarn { "unexpected addCardState=$addCardState" }
                    }
                }.flowOn(dispatcher.mainDispatcher)
                .launchIn(coroutineScope)

        // Kept so the next addCard call can cancel this collection.
        addCardJob = addCardEmitter
    }

    private fun deleteCard(action: CreditCardAction.DeleteCreditCard) {
        deleteCardJob?.cancel()
        // Loading resets the screen to Idle and success dismisses it. Errors follow the same
        // FormException split as adding a card.
        deleteCardJob =
            accountRepository
                .deleteCreditCard(action.creditCardId)
                .onEach { deleteCreditCardState: ApiState<Completion> ->
                    logStep { "onEach: deleteCreditCardState=$deleteCreditCardState" }
                    when (deleteCreditCardState) {
                        is ApiState.Loading -> {
                            logStep { "ApiState.Loading" }
                            stateCallback.injectMembers(CreditCardState.Idle)
                        }
                        is ApiState.Success -> {
                            logStep { "ApiState.Success" }
                            stateCallback.injectMembers(CreditCardState.Dismissed)
                        }
                        is ApiState.Error -> {
                            logStep { "ApiState.Error" }
                            when (val throwable = deleteCreditCardState.throwable) {
                                is FormException -> {
                                    logStep { "FormException" }
                                    showFormException(throwable)
                                }
                                else -> {
                                    logStep { "ApiState Error else" }
                                    stateCallback.injectMembers(
                                        CreditCardState.Error(
                                            ErrorMapper.toMessage(
                                                throwable,
                                            ),
                                        ),
                                    )
                                }
                            }
                        }
                    }
                }.flowOn(dispatcher.mainDispatcher)
                .launchIn(coroutineScope)
    }

    private fun editCard(action: CreditCardAction.EditCreditCard) {
        logInit()
        editCardJob?.cancel()
        editCardJob =
            accountRepository
                .updateCreditCard(
                    action.creditCardId,
                    CreditCardEditForm(action.fullName, action.postalCode),
                ).onEach { updateCreditCardState: ApiState<CreditCard> ->
                    logStep { "onEach: editCardState=$updateCreditCardState" }
                    when (updateCreditCardState) {
                        is ApiState.Loading -> {
                            logStep { "ApiState.Loading" }
                            stateCallback.injectMembers(CreditCardState.Idle)
                        }
                        is ApiState.Success -> {
                            logStep { "ApiState.Success" }
                            // The updated card returned by the repository is passed on, so the
                            // screen can show the edited name and postal code.
                            stateCallback.injectMembers(CreditCardState.SuccessUpdated(updateCreditCardState.model))
                        }
                        is ApiState.Error -> {
                            logStep { "ApiState.Error" }
                            when (val throwable = updateCreditCardState.throwable) {
                                is FormException -> showFormException(throwable)
                                else -> {
                                    stateCallback.injectMembers(
                                        CreditCardState.Error(
                                            ErrorMapper.toMessage(
                                                throwable,
                                            ),
                                        ),
                                    )
                                }
                            }
                        }
                    }
                }
                .flowOn(dispatcher.mainDispatcher)
                .launchIn(coroutineScope)
    }

    /**
     * Turns a FormException into UI states. For CreditCardFormErrors it first sends Invalid, which
     * may hold an empty set, and then always sends an Error. The error text is the first non-field
     * message or the generic server-error string.
     */
    private fun showFormException(formException: FormException) {
        logInit()
        val formErrors = formException.formErrors
        when (formErrors) {
            is CreditCardFormErrors -> {
                logStep { "CreditCardFormErrors" }
                // Only the first message per field is kept. The set holds at most one entry per
                // field type.
                val errors: MutableSet<FieldError> = mutableSetOf()
                if (formErrors.fullName.isNotEmpty()) {
                    errors.add(FieldError.FullNameError(formErrors.fullName.first()))
                }
                if (formErrors.postalCode.isNotEmpty()) {
                    errors.add(FieldError.PostalCodeError(formErrors.postalCode.first()))
                }
                if (formErrors.locationId.isNotEmpty()) {
                    errors.add(FieldError.HomeLocationError(formErrors.locationId.first()))
                }
                // Sent even when no field errors were found, which clears earlier field
                // highlights.
                stateCallback.injectMembers(CreditCardState.Invalid(errors))
                if (formErrors.non_field_errors.isNotEmpty()) {
                    stateCallback.injectMembers(
                        CreditCardState.Error(
                            formErrors.non_field_errors.first(),
                        ),
                    )
                } else {
                    stateCallback.injectMembers(
                        CreditCardState.Error(
                            resources.getString(R.string.mt_commons_sign_in_server_error),
                        ),
                    )
                }
            }
            else -> {
                logStep { "formException.formErrors else" }
                // Other form error types fall back to ErrorMapper with the shared default message.
                val message =
                    ErrorMapper.formExceptionMessage(
                        formException,
                        FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE,
                    )
                stateCallback.injectMembers(CreditCardState.Error(message))
            }
        }
    }

    private fun retrieveCard(action: CreditCardAction.RetrieveCreditCard) {
        logInit()
        retrieveCardJob?.cancel()
        retrieveCardJob =
            accountRepository
                .fetchCreditCard(action.creditCardId)
                .onEach { retrievedCardState: ApiState<CreditCard> ->
                    logStep { "onEach: retrievedCardState=$retrievedCardState" }
                    when (retrievedCardState) {
                        is ApiState.Error -> {
                            logStep { "ApiState.Error" }
                            // Unlike edit and delete, a FormException here is not broken into
                            // field errors. Every error becomes a single message.
                            val message = ErrorMapper.toMessage(retrievedCardState.throwable)
                            stateCallback.injectMembers(CreditCardState.Error(message))
                        }
                        is ApiState.Success -> {
                            logStep { "ApiState.Success" }
                            stateCallback.injectMembers(
                                CreditCardState.Retrieved(retrievedCardState.model),
                            )
                        }
                        is ApiState.Loading -> {
                            logStep { "ApiState.Loading" }
                            stateCallback.injectMembers(CreditCardState.Idle)
                        }
                    }
                }.flowOn(dispatcher.mainDispatcher)
                .launchIn(coroutineScope)
    }

    /**
     * Local validation for the non-Stripe path. It checks name before postal code and reports only
     * the first failure. Whitespace-only input counts as blank. It emits exactly one state and
     * then completes.
     */
    private fun setupIntentEmitter(action: CreditCardAction.AddCreditCard): Flow<SetupIntentState> =
        flow {
            if (action.fullName.isBlank()) {
                logStep {
                    "emit(SetupIntentState.Error(IllegalStateException('Name is blank')))"
                }
                emit(SetupIntentState.Error(IllegalStateException("ex_name_is_blank")))
                return@flow
            }
            if (action.postalCode.isBlank()) {
                logStep {
                    "emit(SetupIntentState.Error(IllegalStateException('Postal code is blank')))"
                }
                emit(
                    SetupIntentState.Error(
                        IllegalStateException(
                            "ex_postal_code_is_blank",
                        ),
                    ),
                )
                return@flow
            }
            logStep { "emit(SetupIntentState.Success.Legacy)" }
            emit(SetupIntentState.Success.Legacy)
        }

    /**
     * Single entry point for UI actions. Tap tracking for add happens inside addCard. Retrieving a
     * card is not tracked.
     */
    fun handleAction(action: CreditCardAction) {
        logInit()
        when (action) {
            is CreditCardAction.AddCreditCard -> {
                logStep { "CreditCardAction.AddCreditCard" }
                addCard(action)
            }

            is CreditCardAction.RetrieveCreditCard -> {
                logStep { "CreditCardAction.RetrieveCreditCard" }
                retrieveCard(action)
            }

            is CreditCardAction.EditCreditCard -> {
                logStep { "CreditCardAction.EditCreditCard" }
                // Tracked before the request starts, so the tap is counted even when the edit
                // fails.
                eventAnalytics.track(AnalyticsEvent.UPDATE_CC_UPDATE_CARD_TAPPED)
                editCard(action)
            }

            is CreditCardAction.DeleteCreditCard -> {
                logStep { "CreditCardAction.DeleteCreditCard" }
                // Tracked before the request starts, so the tap is counted even when the delete
                // fails.
                eventAnalytics.track(AnalyticsEvent.UPDATE_CC_DELETE_CARD_TAPPED)
                deleteCard(action)
            }
        }
    }
}
