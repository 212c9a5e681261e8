/*
 * Runs a checkout screen. It turns repository and relay flows (cart, account with cards, the
 * account-balance toggle, one-time cards and Google Pay signals) into PaymentState values pushed
 * through stateCallBack. It also turns each CheckoutAction into a purchase, a reservation,
 * navigation or analytics. CheckoutAction.Init must run first: its pipeline fills the shared cart,
 * selectedCreditCard, accountBalance and country fields that Primary, InitGooglePay,
 * SignAgreements and logTrack read later. Each request is a flow launched in coroutineScope on the
 * main dispatcher and kept in a Job field; paymentsJob, buyJob and googlePayJob are cancelled
 * before they are replaced.
 */
package checkout

import agreement.AgreementSigningFragment
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsEventName
import app.analytics.AnalyticsParam
import app.analytics.EventAnalytics
import android.content.res.Resources
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormErrorDefaults
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.api.models.PaymentsFormErrors
import com.caldano.gritty.api.models.ReserveFormErrors
import com.caldano.gritty.api.models.principalMessage
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.ClassRepository
import com.caldano.gritty.repository.ProductRepository
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.repository.models.AccountBalance
import com.caldano.gritty.repository.models.BookedPerson
import com.caldano.gritty.repository.models.Cart
import com.caldano.gritty.repository.models.CreditCard
import com.caldano.gritty.repository.models.Person
import com.caldano.gritty.repository.models.ProcessingType
import com.caldano.gritty.ui.components.LineItemComponent
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.reserve.ReserveModalFactory
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.MixpanelTracker
import common.formatCurrency
import common.formatPrice
import app.activityevents.ChannelLifecycleHolder
import events.EventConsumer
import events.EventProducer
import app.activityevents.GooglePayAction
import app.activityevents.formatCardLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transform
import app.logging.AppLogger as Logger
import app.api.combineStates
import app.payment.stripe.StripePaymentController

/**
 * Consuming and producing CartUpdate events is delegated to lineItemEventRelay, so the unqualified
 * events() and postEvent calls in this class read from and write to that bus. The other relays are
 * reached only through their own events() and postEvent calls.
 */
class CheckoutViewModel(
    lineItemEventRelay: ScopedEventBus,
    private val accountBalanceEventRelay: BuyFlowViewModel,
    private val oneTimePaymentEventRelay: OneTimePaymentViewModel,
    private val dispatcher: DispatcherPair,
    private val stateCallBack: PaymentStateInjector,
    private val productRepository: ProductRepository,
    private val accountRepository: AccountRepository,
    private val navigator: Navigator,
    private val resources: Resources,
    private val checkoutStateUtility: PaymentFormFactory,
    private val stripeManager: StripePaymentController,
    private val coroutineScope: CoroutineScope,
    private val eventAnalytics: EventAnalytics,
    private val addOns: Boolean,
    private val sharedPrefsRepository: TenantConfigRepository,
    private val marianaSettings: SettingsHolder,
    private val mixpanelAPIWrapper: MixpanelTracker,
    googlePayEventRelay: ChannelLifecycleHolder,
    private val classRepository: ClassRepository,
    private val reserveModalStateUtil: ReserveModalFactory,
) : EventConsumer<CartUpdate> by lineItemEventRelay, EventProducer<CartUpdate> by lineItemEventRelay {

    /**
     * The last cart that carried a model through handleCart. It stays null until the first one
     * arrives, which is why Primary checks it and SignAgreements needs it to be loaded.
     */
    private var cart: Cart? = null
    /**
     * Set by Init and used for the purchase analytics sent when Google Pay reports a successful
     * payment.
     */
    private var locationName: String = ""
    /**
     * The card used by the next purchase. It is chosen in observeCreditCards, by the payment
     * methods screen callback or through setSelectedCreditCard.
     */
    private var selectedCreditCard: CreditCard? = null
    /**
     * Written only by FetchReservationPaymentDetails and read by ReserveClass, so the fetch has to
     * succeed before a reservation sends a real option id.
     */
    private var paymentOptionId = ""
    /**
     * Set by the Init pipeline only when the account holds a balance in the cart's currency.
     * Primary and setupGooglePay read it to work out the balance deduction.
     */
    private var accountBalance: AccountBalance? = null
    /**
     * Country handed to Google Pay. It is rewritten each time the credit card combine in
     * observeCreditCards runs.
     */
    private var country: String = ""

    /**
     * Holds either the Init checkout pipeline or the reservation payment-option fetch, so starting
     * either one cancels the other.
     */
    private var paymentsJob: Job? = null

    private var buyJob: Job? = null
    private var googlePayJob: Job? = null
    private var reservationJob: Job? = null

    /**
     * For as long as coroutineScope lives, each Google Pay lifecycle signal is mapped to a
     * PaymentState on the main dispatcher.
     */
    init {
        Logger.debug()
        googlePayEventRelay
            .events()
            .onEach { loadingEvent ->
                Logger.verbose { "onEach: loadingEvent -> $loadingEvent" }
                when (loadingEvent) {
                    GooglePayAction.INIT_GOOGLE_PAY -> {
                        Logger.verbose { "GooglePayEvent.INIT" }
                        stateCallBack.inject(PaymentState.InitGooglePay)
                    }
                    GooglePayAction.SHOW -> {
                        Logger.verbose { "GooglePayEvent.SHOW" }
                        stateCallBack.inject(PaymentState.Loading)
                    }
                    GooglePayAction.HIDE -> {
                        Logger.verbose { "GooglePayEvent.HIDE" }
                        stateCallBack.inject(PaymentState.Idle)
                    }
                    // On success the purchase analytics are sent with the stored location name and
                    // isGooglePay true before the processing state is shown.
                    GooglePayAction.PAYMENT_SUCCESSFUL -> {
                        Logger.verbose { "GooglePayEvent.PAYMENT_SUCCESSFUL" }
                        logTrack(AnalyticsEvent.ANDROID_CONFIRM_PURCHASE, locationName, true)
                        stateCallBack.inject(PaymentState.Processing)
                    }
                }
            }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
    }

    /**
     * Stores the cart, publishes it, and then publishes the visible line items. A cart whose items
     * all have quantity 0 closes the screen instead. It is called from the onEach of both cart
     * flows, so the cart field is already set before that state reaches the Init combine.
     */
    private fun handleCart(cart: Cart) {
        Logger.info { "cart=$cart" }
        this.cart = cart
        stateCallBack.inject(PaymentState.CartUpdated(cart))
        // Items with quantity 0 are hidden.
        val lineItemComponents = cart.lineItems.filter { lineItem ->
            Logger.verbose { "filter: LineItem=$lineItem" }
            lineItem.quantity > 0
        }.map { lineItem ->
            Logger.verbose { "map: LineItem=$lineItem" }
            // The last displayed line item of the cart is marked as such
            if (lineItem == cart.lineItems.last { it.quantity > 0 }) {
                LineItemComponent(lineItem, cart.shouldDisplayPriceIncludeTax, true)
            } else {
                LineItemComponent(lineItem, cart.shouldDisplayPriceIncludeTax, false)
            }
        }
        // When nothing is left to show, the close is tracked and the screen is popped, and
        // LineItemsUpdated is not sent.
        if (lineItemComponents.isEmpty()) {
            eventAnalytics.track(AnalyticsAction.BUY_CART_CLOSED)
            Logger.verbose { "navigator.navigateBack" }
            navigator.navigateBack()
            return
        }
        stateCallBack.inject(PaymentState.LineItemsUpdated(lineItemComponents))
    }

    /**
     * Loads the featured products cart. Each state that carries a model goes through handleCart,
     * and the states themselves pass on unchanged to the Init pipeline.
     */
    private fun observeCart(): Flow<ApiState<Cart>> {
        Logger.info()
        return productRepository.getFeaturedProducts().onEach { cartState ->
            Logger.verbose { "onEach: cartState=$cartState" }
            cartState.model?.let { cart ->
                handleCart(cart)
            }
        }
    }

    /**
     * Combines the account request with one-time payment events. The result is account states
     * whose card list is limited to cards usable at locationId, with any real one-time card placed
     * first. It keeps selectedCreditCard and the payment method label in step with that list.
     */
    private fun observeCreditCards(locationId: String): Flow<ApiState<Account>> {
        Logger.info { "locationId=$locationId" }
        return accountRepository.fetchAccount().combine(
            flow = oneTimePaymentEventRelay.events(),
            transform = { accountState, oneTimePayment ->
                Logger.verbose { "combine/transform: accountState=$accountState, oneTimePayment=$oneTimePayment" }
                country = oneTimePayment.country ?: accountState.model?.country.toString()
                Logger.verbose { "GooglePay country=$country" }

                accountState.model?.creditCards?.filter {
                    Logger.verbose { "filter: CreditCard=$it" }
                    it.usageLocationIds.contains(locationId)
                }?.let { creditCards ->
                    val updatedCreditCards = mutableListOf<CreditCard>().apply {
                        // OneTimePaymentViewModel.oneTimePaymentCard acts as the "no one-time
                        // card" marker and is never listed. Any other value goes to the front of
                        // the list.
                        if (oneTimePayment != OneTimePaymentViewModel.oneTimePaymentCard) {
                            this.add(oneTimePayment)
                        }
                        this.addAll(creditCards)
                    }
                    // The selection is reset to the first card only when none is selected yet or a
                    // new one-time card arrived. Example: with card B selected, a refresh carrying
                    // the marker keeps B selected.
                    if (selectedCreditCard == null || oneTimePayment != OneTimePaymentViewModel.oneTimePaymentCard) {
                        val formattedCard =
                            updatedCreditCards.firstOrNull()?.let {
                                it.formatCardLabel()
                            } ?: resources.getString(R.string.add_credit_card)
                        selectedCreditCard = updatedCreditCards.firstOrNull()
                        stateCallBack.inject(
                            PaymentState.PaymentMethodUpdated(
                                label = formattedCard,
                                isValid = selectedCreditCard != null,
                            )
                        )
                    }
                    // All three branches rebuild the same state type with the filtered list, so
                    // everything downstream sees only local cards plus any one-time card.
                    when (accountState) {
                        is ApiState.Loading -> {
                            Logger.verbose { "ApiState.Loading" }
                            accountState.copy(
                                model = accountState.model?.copy(
                                    creditCards = updatedCreditCards
                                )
                            )
                        }
                        is ApiState.Success -> {
                            Logger.verbose { "ApiState.Success" }
                            accountState.copy(
                                model = accountState.model.copy(
                                    creditCards = updatedCreditCards
                                )
                            )
                        }
                        is ApiState.Error -> {
                            Logger.verbose { "ApiState.Error" }
                            accountState.copy(
                                model = (accountState.model?.copy(
                                    creditCards = updatedCreditCards
                                ))
                            )
                        }
                    }
                } ?: accountState
            }
        ).onStart {
            // Each new collection first shows the current selection, before the account request
            // emits anything.
            Logger.verbose { "onStart: FlowCollector<ApiState<Account>>=$this" }
            selectedCreditCard?.let {
                stateCallBack.inject(
                    PaymentState.PaymentMethodUpdated(
                        label = it.formatCardLabel(),
                        isValid = true,
                    )
                )
            }
        }
    }

    /**
     * Turns CartUpdate events from the delegated bus into cart states. Quantity changes request an
     * updated cart, and each result passes through handleCart like the initial load.
     */
    private fun observeLineItemEvents(): Flow<ApiState<Cart>> {
        Logger.info()
        // Identical consecutive events are dropped, so the same quantity change is not requested
        // twice in a row.
        val lineItemEvents = events().distinctUntilChanged()
        return lineItemEvents.transform { lineItemEvent ->
            Logger.verbose { "transform: lineItemEvent=$lineItemEvent" }
            when (lineItemEvent) {
                is CartUpdate.Empty -> {
                    // Empty carries no change and emits nothing; Init posts it before the pipeline
                    // starts.
                    Logger.verbose { "LineItemEvent.Init" }
                }
                is CartUpdate.QuantityUpdate -> {
                    Logger.verbose { "LineItemEvent.QuantityUpdate" }
                    // emitAll collects the whole variant request inside transform, so the next
                    // line item event is taken only after this request's flow completes.
                    emitAll(
                        productRepository.getProductVariant(
                            lineItemEvent.itemId,
                            lineItemEvent.quantity
                        ).onEach { cartState ->
                            Logger.verbose { "onEach: cartState=$cartState" }
                            cartState.model?.let { cart ->
                                handleCart(cart)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Splits the amount between the charge and the account balance, then asks the Stripe
     * controller for a payment intent. The result is reported as GooglePayInitialized, either with
     * the Stripe values or with an error message.
     */
    private fun setupGooglePay(action: CheckoutAction.InitGooglePay) {
        Logger.info { "cartId=${action.cartId}, amount=${action.amount}, accountBalanceAmount=${action.accountBalanceAmount}" }
        // The deduction depends on the toggle carried by the action and on the balance stored by
        // the Init pipeline.
        val accountBalanceAmount = checkoutStateUtility.getAccountBalanceAmount(action.toggle, accountBalance)
        val pair = checkoutStateUtility.splitAmounts(
            action.amount.toDouble(), accountBalanceAmount
        )
        // splitAmounts returns a pair: the first part is charged through Google Pay and the second
        // is deducted from the balance.
        val chargedAmount = pair.first
        val accountBalanceDeduction = pair.second
        // Only the newest payment intent request is observed.
        googlePayJob?.cancel()
        googlePayJob = stripeManager.createPaymentIntent(
            cartId = action.cartId,
            amount = formatCurrency(chargedAmount),
            accountBalanceAmount = formatCurrency(accountBalanceDeduction),
        ).onEach { googlePayState ->
            Logger.verbose { "onEach: setupGooglePayPaymentIntent " +
                " googlePayState=$googlePayState"
            }
            when (googlePayState) {
                is ApiState.Loading -> {
                    // ignore - already loading
                    Logger.verbose { "ignore Loading state -- already loading" }
                }
                is ApiState.Success -> {
                    Logger.verbose { "ApiState.Success - setupGooglePayPaymentIntent" }
                    stateCallBack.inject(
                        PaymentState.GooglePayInitialized(
                            country = country,
                            isStripeConnection = googlePayState.model.clientSecret.isNotBlank(),
                            clientSecret = googlePayState.model.clientSecret,
                            stripeApiKey = googlePayState.model.stripePublishableApiKey,
                            stripePaymentIntentId =  googlePayState.model.stripePaymentIntentId
                        )
                    )
                }
                is ApiState.Error -> {
                    Logger.verbose { "ApiState.Error - unable to setupGooglePayPaymentIntent" }
                    val throwable = googlePayState.throwable
                    // Form errors pick their message in onFormException, and every other failure
                    // is mapped by ErrorMapper.
                    if (throwable is FormException) {
                        Logger.verbose { "FormException" }
                        onFormException(throwable)
                    } else {
                        Logger.verbose { "ApiState Error else" }
                        stateCallBack.inject(
                            PaymentState.GooglePayInitialized(
                                isStripeConnection = false,
                                error = ErrorMapper.message(googlePayState.throwable)
                            )
                        )
                    }
                }
            }
        }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
    }

    /**
     * Reports a Google Pay setup form error as GooglePayInitialized without a Stripe connection.
     * The message is the first non-field error when there is one, otherwise the localized default.
     */
    private fun onFormException(formException: FormException) {
        Logger.info()
        val defaultError = FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE
        var errorMessage = ErrorMapper.localize(defaultError)
        // Comparing with true treats a null list the same as an empty one.
        if (formException.formErrors.non_field_errors?.isNotEmpty() == true) {
            errorMessage = formException.formErrors.non_field_errors?.first()
                ?: errorMessage
            // The server text is wrapped in an Exception so it goes through ErrorMapper.message,
            // while the fallback branch injects the already localized default directly.
            val error = Exception(errorMessage)
            val mappedErrorMessage = ErrorMapper.message(error)
            stateCallBack.inject(
                PaymentState.GooglePayInitialized(
                    isStripeConnection = false,
                    error = mappedErrorMessage
                )
            )
        } else {
            Logger.verbose { "formException.formErrors else" }
            stateCallBack.inject(
                PaymentState.GooglePayInitialized(
                    isStripeConnection = false,
                    error = errorMessage
                )
            )
        }
    }

    /**
     * Picks one reservation error message in order of precedence: the first spot error, then the
     * first non-field error, then ErrorMapper's message for the exception with the default form
     * error as fallback.
     */
    private fun handleReserveFormError(formException: FormException) {
        Logger.info()
        val formErrors = formException.formErrors
        // Only ReserveFormErrors are inspected for spot and non-field errors; any other form error
        // type goes straight to the mapped default.
        if (formErrors is ReserveFormErrors) {
            if (formErrors.spotFormErrors?.isNotEmpty() == true) {
                val error =
                    formErrors.spotFormErrors.get(0)
                stateCallBack.inject(PaymentState.ErrorSpotState(error))
            } else if (formErrors.non_field_errors?.isNotEmpty() == true) {
                val nonFormErrors =
                    formErrors.non_field_errors?.first() ?: FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE
                stateCallBack.inject(PaymentState.ErrorSpotState(nonFormErrors))
            } else {
                stateCallBack.inject(
                    PaymentState.ErrorSpotState(ErrorMapper.messageOrDefault(
                        formException,
                        FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE
                    ))
                )
            }
        } else {
            stateCallBack.inject(
                PaymentState.ErrorSpotState(ErrorMapper.messageOrDefault(
                    formException,
                    FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE
                ))
            )
        }
    }

    /**
     * Sends a purchase analytics event built from the stored cart and the user id. Before any cart
     * arrives, the cart id, amount and currency are passed as null.
     */
    fun logTrack(
        eventTracking: AnalyticsEvent,
        locationName: String,
        isGooglePay: Boolean?,
    ) {
        Logger.info { "locationName=$locationName, isGooglePay=$isGooglePay" }
        val variants = mutableListOf<String>()
        // Every line item counts here, including those with quantity 0, unlike the displayed list
        // in handleCart.
        cart?.lineItems?.forEach {
            it.variant?.let {
                it.name?.let {
                    variants.add(it)
                }
            }
        }

        // Example: variant names "Gold" and "Trial" give "Gold,Trial"; variants or names that are
        // null are skipped.
        val result = variants.joinToString(",")

        mixpanelAPIWrapper.trackPurchaseEvent(
            locationName = locationName,
            productName = result,
            cartId = cart?.id,
            purchaseAmount = cart?.totalAmount,
            purchaseCurrency = cart?.currency,
            userId = marianaSettings.userSettings.userId,
            isGooglePay = isGooglePay,
            eventTracking = eventTracking,
        )
    }

    /**
     * Single entry point for user actions. Init builds the long-lived checkout pipeline, and the
     * other branches read the fields it fills or start one-off requests whose states are injected
     * through stateCallBack.
     */
    fun onCheckoutAction(action: CheckoutAction) {
        Logger.info()
        when (action) {
            is CheckoutAction.Init -> {
                Logger.verbose { "CheckoutAction.Init" }
                locationName = action.locationName
                // Empty is ignored by observeLineItemEvents.
                postEvent(CartUpdate.Empty)
                // Replaces any earlier pipeline, including a payment-option fetch held in the same
                // job.
                paymentsJob?.cancel()
                // Cart states come from both the initial load and later quantity updates,
                // whichever emits.
                val cartStates = merge(observeCart(), observeLineItemEvents())
                val accountStates = observeCreditCards(locationId = action.locationId).distinctUntilChanged()
                // combine produces nothing until the balance relay, the account flow and a cart
                // flow have each emitted once. After that, any new value from one of them re-runs
                // the block with the latest of the others.
                paymentsJob = combine(
                    accountBalanceEventRelay.events().distinctUntilChanged(),
                    accountStates,
                    cartStates
                ) { applyAccountBalance, accountState, cartState ->
                    Logger.verbose {
                        "combine/transform: applyAccountBalance=$applyAccountBalance, accountState=$accountState, cartState=$cartState"
                    }
                    // Balance figures are injected only when both a cart and an account balance
                    // list are present.
                    cartState.model?.let { cart ->
                        accountState.model?.accountBalances?.let { accountBalances ->
                            if (accountBalances.firstOrNull { it.currency == cart.currency } != null) {
                                accountBalance = AccountBalance(
                                    cart.applicableAccountBalance,
                                    cart.currency,
                                    formatPrice(cart.applicableAccountBalance, cart.currency)
                                )
                                // Example: total 50.0 with an applicable 20.0 shows 30.0 when
                                // applied, and an applicable 60.0 is floored to 0.0. When not
                                // applied, cart.totalAmount is shown as it is.
                                val total = if (!applyAccountBalance) {
                                    cart.totalAmount
                                } else {
                                    formatPrice(
                                        (cart.total - cart.applicableAccountBalance).coerceAtLeast(0.0),
                                        cart.currency
                                    )
                                }
                                stateCallBack.inject(
                                    PaymentState.AccountBalanceUpdated(
                                        cart.applicableAccountBalance,
                                        formatPrice(cart.applicableAccountBalance, cart.currency),
                                        total,
                                        sharedPrefsRepository.getTenantConfig().limitAccountBalanceByLocation
                                    )
                                )
                            } else {
                                // With no balance in the cart's currency, zero is shown and the
                                // full total is formatted.
                                stateCallBack.inject(
                                    PaymentState.AccountBalanceUpdated(
                                        0.0,
                                        formatPrice(0.0, cart.currency),
                                        formatPrice(cart.total, cart.currency),
                                        sharedPrefsRepository.getTenantConfig().limitAccountBalanceByLocation
                                    )
                                )
                            }
                        }
                    }
                    // The cart and account states together decide the screen state returned from
                    // the combine.
                    when (val state = listOf(cartState, accountState).combineStates()) {
                        is ApiState.Loading -> {
                            Logger.verbose { "ApiState.Loading" }
                            PaymentState.Loading
                        }
                        is ApiState.Success -> {
                            Logger.verbose { "ApiState.Success" }
                            // cart!! relies on handleCart having stored the cart in the cart
                            // flows' onEach before that state reaches this combine.
                            val (first, second) = checkoutStateUtility.getPaymentButtonText(
                                applyAccountBalance,
                                accountBalance,
                                cart!!,
                                selectedCreditCard != null,
                                action.singleStepBuyingBooking,
                                action.reservationType
                            )
                            stateCallBack.inject(PaymentState.TotalsUpdated(first, second))
                            PaymentState.Loaded
                        }
                        is ApiState.Error -> {
                            Logger.verbose { "ApiState.Error" }
                            PaymentState.LoadError(ErrorMapper.message(state.throwable))
                        }
                    }
                }.distinctUntilChanged().onEach { checkoutState ->
                    Logger.verbose { "onEach: checkoutState=$checkoutState" }
                    stateCallBack.inject(checkoutState)
                }.flowOn(
                    dispatcher.mainDispatcher
                ).launchIn(coroutineScope)
            }
            is CheckoutAction.TrackSingleStepBuyingBooking -> {
                Logger.verbose { "CheckoutAction.TrackSingleStepBookingAndBuyingFlow" }
                mixpanelAPIWrapper.track(AnalyticsEvent.MOBILE_BUY_AND_BOOK)
            }
            is CheckoutAction.Primary -> {
                Logger.verbose { "CheckoutAction.Primary" }
                val currentCart = cart
                // Before any cart has loaded, Primary only shows the buy error.
                if (currentCart == null) {
                    val errorMessage = resources.getString(
                        R.string.buy_modal_error
                    )
                    stateCallBack.inject(
                        PaymentState.ErrorMessage(error = errorMessage)
                    )
                    return
                }
                val card = selectedCreditCard
                val balance = accountBalance
                // When isPaymentRequired says a card is still needed, the card form opens and no
                // purchase starts.
                if (checkoutStateUtility.isPaymentRequired(
                        action.applyAccountBalance,
                        balance,
                        currentCart,
                        card != null
                    )
                ) {
                    eventAnalytics.log(AnalyticsEventName.BUY_ADD_CARD_TAPPED)
                    Logger.verbose { "navigator.navigateToCreditCardForm" }
                    navigator.navigateToCreditCardForm(
                        true,
                        resources.getString(R.string.add_payment_method),
                        CreditCardFormFragment.Companion.ButtonState.AddCreditCard(
                            action.locationId,
                            currentCart.paymentGatewayType
                        ),
                        if (currentCart.requiresPaymentMethod) {
                            CreditCardFormFragment.Companion.SaveCardOption.REQUIRED
                        } else {
                            CreditCardFormFragment.Companion.SaveCardOption.FLEXIBLE
                        }
                    )
                    return
                }
                if (addOns) {
                    eventAnalytics.log(AnalyticsEventName.ADDONS_CONFIRM_PURCHASE_TAPPED)
                } else {
                    eventAnalytics.log(AnalyticsEventName.BUY_CONFIRM_PURCHASE_TAPPED)
                }
                // Only one purchase flow is observed at a time.
                buyJob?.cancel()
                val accountBalanceAmount =
                    checkoutStateUtility.getAccountBalanceAmount(action.applyAccountBalance, balance)
                // Only the charged part decides the route; both routes still receive the full
                // total and the balance amount.
                val chargedAmount =
                    checkoutStateUtility.splitAmounts(currentCart.total, accountBalanceAmount).first
                val stripe = card?.processingType as? ProcessingType.OneTime.Stripe
                // A Stripe one-time card goes through a payment intent only when something is left
                // to charge. A cart fully covered by the balance, or any other card, goes through
                // the payments form.
                val buyProducts = if (chargedAmount > 0.0 && stripe != null) {
                    Logger.verbose { "checkoutStateUtility.runStripePayment" }
                    checkoutStateUtility.submitPaymentIntent(
                        currentCart.id,
                        stripe.paymentMethodCreateParams,
                        currentCart.total,
                        accountBalanceAmount
                    )
                } else {
                    Logger.verbose { "productRepository.buyProducts" }
                    productRepository.submitPayment(
                        checkoutStateUtility.createPaymentsForm(
                            card,
                            currentCart.total,
                            accountBalanceAmount,
                            action.locationId
                        )
                    )
                }
                buyJob = buyProducts.onEach { buyProductState ->
                    Logger.verbose { "onEach: buyProductState=$buyProductState" }
                    when (buyProductState) {
                        is ApiState.Loading -> {
                            Logger.verbose { "ApiState.Loading" }
                            stateCallBack.inject(PaymentState.Purchasing)
                        }
                        is ApiState.Success -> {
                            Logger.verbose { "ApiState.Success" }
                            eventAnalytics.track(AnalyticsAction.BUY_PURCHASE_SUCCESS)
                            stateCallBack.inject(PaymentState.PurchaseSuccessful)
                        }
                        is ApiState.Error -> {
                            Logger.verbose { "ApiState.Error" }
                            val formException = buyProductState.throwable as? FormException
                            val errorState = if (formException != null) {
                                // Message precedence: the principal message of payment form
                                // errors, then the first non-field error of any other form error,
                                // then ErrorMapper with the default.
                                if (formException.formErrors is PaymentsFormErrors) {
                                    Logger.verbose { "PaymentsFormErrors" }
                                    PaymentState.ErrorMessage(
                                        error = (formException.formErrors as PaymentsFormErrors).principalMessage
                                    )
                                } else {
                                    Logger.verbose { "ApiState Error else" }
                                    PaymentState.ErrorMessage(
                                        error = formException.formErrors.non_field_errors?.firstOrNull()
                                            ?: FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE
                                    )
                                }
                            } else {
                                PaymentState.ErrorMessage(
                                    error = ErrorMapper.messageOrDefault(
                                        buyProductState.throwable,
                                        FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE
                                    )
                                )
                            }
                            stateCallBack.inject(errorState)
                        }
                    }
                }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
            }
            is CheckoutAction.NavigateToPaymentMethods -> {
                Logger.verbose { "CheckoutAction.NavigateToPaymentMethods" }
                eventAnalytics.log(AnalyticsEventName.BUY_PAYMENT_OPTIONS_TAPPED)
                // Nothing opens until a cart with a payment gateway type has loaded.
                cart?.paymentGatewayType?.let { paymentGatewayType ->
                    Logger.verbose { "navigator.push(PaymentMethodsFragment)" }
                    navigator.push(
                        PaymentMethodFragment.newInstance(
                            selectedPayment = selectedCreditCard?.id,
                            locationId = action.locationId,
                            paymentGatewayType = paymentGatewayType,
                            paymentRequired = cart?.requiresPaymentMethod ?: false,
                        ) { card ->
                            selectedCreditCard = card
                            // Posting the marker re-runs the credit card combine. The choice
                            // survives because a card is now selected and the marker is not a
                            // one-time card, but any earlier one-time card drops out of the list.
                            oneTimePaymentEventRelay.postEvent(OneTimePaymentViewModel.oneTimePaymentCard)
                            stateCallBack.inject(
                                PaymentState.PaymentMethodUpdated(
                                    label = card.formatCardLabel(),
                                    isValid = true,
                                )
                            )
                        },
                        "PaymentMethodsFragment_TAG"
                    )
                }
            }
            is CheckoutAction.AccountBalanceAction -> {
                Logger.verbose { "CheckoutAction.AccountBalanceAction" }
                if (addOns) {
                    eventAnalytics.log(
                        AnalyticsEventName.ADDONS_APPLY_ACCOUNT_BALANCE_TAPPED,
                        AnalyticsParam(
                            "Apply Account Balance",
                            action.shouldApply.toString()
                        ),
                    )
                } else {
                    eventAnalytics.log(
                        AnalyticsEventName.BUY_APPLY_ACCOUNT_BALANCE_TAPPED,
                        AnalyticsParam(
                            "Apply Account Balance",
                            action.shouldApply.toString()
                        ),
                    )
                }
                Logger.verbose { "postEvent(${action.shouldApply})" }
                // The toggle reaches the Init combine through this relay, which then recomputes
                // the balance and totals.
                accountBalanceEventRelay.postEvent(action.shouldApply)
            }
            is CheckoutAction.AddOtherPayment -> {
                Logger.verbose { "CheckoutAction.AddOtherPayment" }
                // The first discount that was not applied automatically is passed as the current
                // code.
                val discountName =
                    cart?.discounts?.firstOrNull { !it.isAutomatic }?.name
                Logger.verbose { "navigator.push(OtherPaymentsFragment)" }
                val fragment =
                    OtherPaymentsFragment.create(
                        buyFlowType = action.buyFlowType,
                        currentDiscountCode = discountName,
                    ) { message, isApplied ->
                        stateCallBack.inject(
                            PaymentState.OtherPaymentUpdated(message, isApplied)
                        )
                    }
                navigator.showAlert(
                    fragment = fragment
                )
            }
            is CheckoutAction.TrackCartCheckout -> {
                Logger.verbose { "CheckoutAction.TrackCartCheckout" }
                logTrack(
                    eventTracking = AnalyticsEvent.ANDROID_CONFIRM_PURCHASE,
                    locationName = action.locationName,
                    isGooglePay = false
                )
                // A card checkout shows the same processing state as a successful Google Pay
                // payment.
                stateCallBack.inject(PaymentState.Processing)
            }
            is CheckoutAction.TrackCartClose -> {
                Logger.verbose { "CheckoutAction.TrackCartClose" }
                logTrack(
                    eventTracking = AnalyticsEvent.ANDROID_CART_CLOSE,
                    locationName = action.locationName,
                    isGooglePay =  null
                )
            }
            is CheckoutAction.ReserveClass -> {
                Logger.verbose { "CheckoutAction.ReserveClass" }

                // Books either the user or a guest; guestEmail travels with both.
                val person = if (action.isForSelf) {
                    Person.SELF
                } else {
                    Person.GUEST
                }

                // Sends the option id from FetchReservationPaymentDetails, or its initial value if
                // no fetch has succeeded yet.
                reservationJob =
                    classRepository.reserve(
                        classId = action.classId,
                        paymentOptionId = paymentOptionId,
                        reservationType = action.reservationType,
                        bookedPerson = BookedPerson(person, action.guestEmail),
                        spotId = action.spotId
                    ).onEach { reservationState ->
                            Logger.verbose { "onEach: ApiState<Reservation>=$reservationState" }
                            when (reservationState) {
                                is ApiState.Loading -> {
                                    Logger.verbose { "ApiState.Loading" }
                                    stateCallBack.inject(PaymentState.Loading)
                                }
                                is ApiState.Error -> {
                                    Logger.verbose { "ApiState.Error" }

                                    val throwable = reservationState.throwable
                                    // Form errors go through handleReserveFormError's precedence,
                                    // and other failures are mapped by ErrorMapper.
                                    if (throwable is FormException) {
                                        Logger.verbose { "FormException" }
                                        handleReserveFormError(throwable)
                                    } else {
                                        stateCallBack.inject(
                                            PaymentState.ErrorState(
                                                ErrorMapper.message(reservationState.throwable)
                                            )
                                        )
                                    }
                                }
                                is ApiState.Success -> {
                                    Logger.verbose { "ApiState.Success" }
                                    // Idle is injected first so the loading state shown for
                                    // Loading is replaced before the reservation result.
                                    stateCallBack.inject(PaymentState.Idle)
                                    reserveModalStateUtil.trackReservationResult(action.isForSelf)
                                    stateCallBack.inject(
                                        PaymentState.SuccessfulReservation(
                                            reservation = reservationState.model
                                        )
                                    )
                                }
                            }
                    }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
            }
            is CheckoutAction.FetchReservationPaymentDetails -> {
                Logger.verbose { "CheckoutAction.FetchReservationPaymentDetails" }
                // This shares paymentsJob with Init, so fetching payment options stops the
                // checkout pipeline.
                paymentsJob?.cancel()
                paymentsJob = classRepository.getPaymentOptions(action.classId).onEach { paymentsState ->
                    Logger.verbose { "onEach: mainFlowCollector paymentsState=$paymentsState" }
                    when (paymentsState) {
                        is ApiState.Loading -> {
                            Logger.verbose { "ApiState.Loading" }
                        }
                        is ApiState.Success -> {
                            Logger.verbose { "ApiState.Success" }
                            // The !! and first() require a Success with a model and a non-empty
                            // option list for the chosen person; otherwise the call throws.
                            paymentOptionId = if (action.isForSelf) {
                                paymentsState.model!!.userPaymentOptions.first().id
                            } else {
                                paymentsState.model!!.guestPaymentOptions.first().id
                            }
                            stateCallBack.inject(PaymentState.PaymentMethodsUpdated)
                        }
                        is ApiState.Error -> {
                            Logger.verbose { "ApiState.Error" }
                            stateCallBack.inject(
                                PaymentState.ErrorState(
                                    ErrorMapper.message(paymentsState.throwable)
                                )
                            )
                        }
                    }
                }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
            }
            is CheckoutAction.SignAgreements -> {
                Logger.verbose { "CheckoutAction.SignAgreements" }
                // The current route value is passed as customerId, and cart!! requires a loaded
                // cart.
                val fragment = navigator.currentRoute()
                navigator.showAlert(
                    fragment = AgreementSigningFragment.newInstance(
                        customerId = fragment,
                        cartId = cart!!.id,
                        productId = "0",
                        popToTagOrigin = action.popTo,
                    )
                )
            }
            is CheckoutAction.None -> {
                Logger.verbose { "CheckoutAction.None" }
            }
            is CheckoutAction.InitGooglePay -> {
                Logger.verbose { "CheckoutAction.InitGooglePay" }
                // Google Pay starts only when the cart id is non-blank, the amount is not the
                // exact string "0.00" (a string comparison, so "0" passes) and canSkipPayment
                // agrees. Otherwise a state without a Stripe connection is injected.
                if (
                    action.cartId.isNotBlank() &&
                    action.amount != "0.00" && checkoutStateUtility.canSkipPayment(
                        selectedCreditCard,
                        cart
                    )
                ) {
                    Logger.verbose { "initializing GooglePay. action=$action" }
                    setupGooglePay(action)
                } else {
                    Logger.verbose {
                        "missing some of the data needed for GooglePay. action=$action"
                    }
                    stateCallBack.inject(PaymentState.GooglePayInitialized(isStripeConnection = false))
                }
            }
        }
    }

    /**
     * Returns the last cart stored by handleCart, or null before one has loaded.
     */
    fun getCart(): Cart? {
        return cart
    }

    fun getSelectedCreditCard(): CreditCard? {
        return selectedCreditCard
    }

    /**
     * Replaces the selection without injecting a new label; the label changes only on the next
     * observeCreditCards emission or selection callback.
     */
    fun setSelectedCreditCard(card: CreditCard?) {
        selectedCreditCard = card
    }

    fun getProductRepository(): ProductRepository {
        return productRepository
    }
}
