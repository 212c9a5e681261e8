/*
 * Drives the reserve-class modal. It turns each action passed to submit into repository calls or
 * navigation, and sends every resulting ReserveViewState to stateCallback. The Init action starts
 * a long-lived pipeline that combines five inputs: the guest toggle, the chosen payment, the
 * payment options, the scheduled class and the user's reservations. That pipeline restarts after
 * each successful buy flow. It records classId, classTags, selectedPaymentId, productId and
 * transactionId, which the later Reserve, Buy and agreement actions read, so Init has to run
 * before a reservation can get past the payment check. Each long-running collection is kept in a
 * Job that is cancelled before it is replaced, and all of them are launched in the injected
 * coroutineScope.
 */
package com.caldano.gritty.ui.reserve

import app.analytics.AnalyticsEvent2
import app.analytics.AnalyticsParam
import app.analytics.EventAnalytics
import android.content.res.Resources
import app.api.combineStates
import checkout.BuyFlowPage
import checkout.LifecycleScopedChannel
import checkout.PaymentSelection
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.api.models.ReserveFormErrors
import com.caldano.gritty.api.models.toTransactionId
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.AgreementRepository
import com.caldano.gritty.repository.QueueEvent
import com.caldano.gritty.repository.models.BookedPerson
import com.caldano.gritty.repository.models.Person
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.components.StandardClassDetailsComponent
import app.activityevents.BuyFlowSucceeded
import app.activityevents.PaymentSession
import app.validation.FieldError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.logging.AppLogger
import app.schedule.ReplayLifecycleCollector
import app.activityevents.observe
import app.activityevents.results
import app.schedule.WaitlistListener
import com.caldano.gritty.ui.reserve.ReserveEvent as ReserveModalAction
import com.caldano.gritty.ui.reserve.ReservationAction2 as PrimaryActionType
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper

/**
 * The collections run in the injected coroutineScope rather than in a scope this class owns. They
 * stay active until the matching Job field below is cancelled or until that scope ends. Nothing
 * here cancels them on its own teardown.
 */
class ReserveModalViewModel @javax.inject.Inject constructor(
    private val classRepository: QueueEvent,
    private val stateCallback: WaitlistListener,
    private val selectPaymentEventRelay: LifecycleScopedChannel,
    private val dispatcher: DispatcherPair,
    private val resources: Resources,
    private val reserveModalStateUtil: ReserveModalFactory,
    private val guestToggleEventRelay: ReplayLifecycleCollector<Boolean>,
    private val accountRepository: AccountRepository,
    private val agreementRepository: AgreementRepository,
    private val navigator: Navigator,
    private val coroutineScope: CoroutineScope,
    private val activityEventReceiver: PaymentSession<app.activityevents.TextContent>,
    private val eventAnalytics: EventAnalytics,
    private val marianaSettings: SettingsHolder
) {
    init {
        AppLogger.logStart()
    }
    /**
     * Holds the Init pipeline. It is cancelled and replaced on every Init, so repeated Init calls
     * never leave two collectors pushing competing states to stateCallback.
     */
    private var reserveModalStateJob: Job? = null
    /**
     * Id of the payment option the Init pipeline last picked. It is null when no option fits, and
     * then Reserve is refused unless guestToggled is true.
     */
    private var selectedPaymentId: String? = null
    /**
     * Written only when the picked option has a membership productId, so otherwise it keeps
     * whatever value it had. Whenever it is null it is reported to the view as "0".
     */
    private var productId: String? = null
    /**
     * Comes from the picked option via toTransactionId. It is reported in PaymentState.Show and
     * SuccessState, and it is cleared when no option fits.
     */
    private var transactionId: String? = null
    private var reserveActionJob: Job? = null
    private var agreementsJob: Job? = null
    /**
     * The Init pipeline sets this from the class's isFreeClass flag. When true, Reserve goes ahead
     * without a payment id and the view receives FreeClass.
     */
    private var guestToggled = false
    /**
     * Drops consecutive equal values, so posting the same toggle twice does not re-run the
     * combine. The value chooses between the guest and user payment option lists.
     */
    private val guestToggleFlow: Flow<Boolean> = guestToggleEventRelay.observe().distinctUntilChanged()
    /**
     * Stays empty until the pipeline has the class, the payments and the reservations all loaded
     * at once. Both the analytics calls and the reserve request send whatever value it holds at
     * that moment.
     */
    private var classId = ""
    private var classTags: List<com.caldano.gritty.repository.models.ClassTags> = mutableListOf()

    // Only the first error of each field is shown to the user
    private fun showFormErrors(formException: FormException) {
        // Turns a server form rejection into view states. It checks the error lists in a fixed
        // order and stops at the first one that applies.
        AppLogger.logStep()
        formException.formErrors.let {
            if (it is ReserveFormErrors) {
                AppLogger.logLazy { "ReserveFormErrors" }
                // A guest email error is collected here before any other list is looked at.
                // Whichever branch below wins then sends it along in its Invalid state.
                val invalidFields = mutableSetOf<FieldError>()
                val errors = it
                errors.guestEmailErrors.takeUnless {
                    errors.guestEmailErrors.isNullOrEmpty()
                }?.let {
                    with(FieldError.EmailError(it.first())) {
                        invalidFields.add(this)
                    }
                }
                // The priority order is class session, payment option, booked-for-me, reservation
                // type, then spot. The first non-empty list sends its first message as ErrorState,
                // then sends Invalid with the email set, and returns. For example, if both payment
                // and spot lists have entries, only the payment message is shown.
                errors.classSessionErrors.takeUnless {
                    errors.classSessionErrors.isNullOrEmpty()
                }?.let {
                    val firstErrorFromClassSessionIds = it.first()
                    stateCallback.accept(ReserveViewState.ErrorState(firstErrorFromClassSessionIds))
                    stateCallback.accept(ReserveViewState.Invalid(invalidFields))
                    return
                }
                errors.paymentOptionErrors.takeUnless {
                    errors.paymentOptionErrors.isNullOrEmpty()
                }?.let {
                    val paymentOptionErrors = it.first()
                    stateCallback.accept(ReserveViewState.ErrorState(paymentOptionErrors))
                    stateCallback.accept(ReserveViewState.Invalid(invalidFields))
                    return
                }
                errors.isBookedForMeErrors.takeUnless {
                    errors.isBookedForMeErrors.isNullOrEmpty()
                }?.let {
                    val isForSelfErrors = it.first()
                    stateCallback.accept(ReserveViewState.ErrorState(isForSelfErrors))
                    stateCallback.accept(ReserveViewState.Invalid(invalidFields))
                    return
                }
                errors.reservationTypeErrors.takeUnless {
                    errors.reservationTypeErrors.isNullOrEmpty()
                }?.let {
                    // if something wrong with reservation type we will simply show this error
                    // to the users generically
                    val reservationTypeErrors = it.first()
                    stateCallback.accept(ReserveViewState.ErrorState(reservationTypeErrors))
                    stateCallback.accept(ReserveViewState.Invalid(invalidFields))
                    return
                }
                errors.spotFormErrors.takeUnless {
                    errors.spotFormErrors.isNullOrEmpty()
                }?.let {
                    // if something wrong with spot info we will simply show this error
                    // to the users generically
                    val spotFormErrors = it.first()
                    stateCallback.accept(ReserveViewState.ErrorState(spotFormErrors))
                    stateCallback.accept(ReserveViewState.Invalid(invalidFields))
                    return
                }
                // Reached only when none of the five lists above had entries. Invalid is still
                // sent here, and the set is empty unless the email list had an error.
                stateCallback.accept(
                    ReserveViewState.Invalid(
                        validationErrors = invalidFields
                    )
                )
                errors.non_field_errors.takeUnless {
                    errors.non_field_errors.isNullOrEmpty()
                }?.let {
                    // The elvis fallback maps the whole exception if the first non-field entry is
                    // null.
                    val nonFieldErrors = errors.non_field_errors?.first() ?: ErrorMapper.mapError(formException)
                    stateCallback.accept(ReserveViewState.ErrorState(nonFieldErrors))
                    return
                }
                // No error list had any entries, so a generic message is looked up by key.
                val somethingWentWrong = ErrorMapper.fromKey("ex_an_unexpected_error_has_occurred")
                stateCallback.accept(
                    ReserveViewState.ErrorState(somethingWentWrong)
                )
            } else {
                // A FormException whose formErrors is not ReserveFormErrors gets a fixed string
                // resource instead of per-field handling.
                AppLogger.logLazy { "something went wrong." }
                val somethingWentWrong = resources.getString(R.string.ex_something_wrong_with_form)
                stateCallback.accept(
                    ReserveViewState.ErrorState(somethingWentWrong)
                )
            }
        }
    }

    private fun retrieveAgreements(
        page: Int,
        productId: String
    ) {
        // Cancels any earlier agreements fetch, so an older page can no longer push its states
        // after a newer request starts.
        AppLogger.logStep()
        agreementsJob?.cancel()
        // Both customerId and productId must be decimal integers. String.toInt throws
        // NumberFormatException otherwise, and that happens before any flow is launched.
        val customerId = navigator.getCustomerId()
        AppLogger.logLazy { "retrieveAgreements -> page=$page, customerId=$customerId, productId=$productId" }
        agreementsJob = agreementRepository.fetchAgreements(
            page,
            customerId.toInt(),
            0,
            productId.toInt()
        ).onEach {
            AppLogger.logLazy { "onEach: agreementsRetrievalFlowCollection agreementList=$it" }
            when (it) {
                is ApiState.Loading -> {
                    AppLogger.logLazy { "ApiState.Loading" }
                    stateCallback.accept(ReserveViewState.LoadingState)
                }
                is ApiState.Success -> {
                    // On success the page of agreements is reported together with the customer and
                    // product ids it was fetched for.
                    AppLogger.logLazy { "ApiState.Success. page=$page, totalPages=${agreementRepository.totalPages}" }
                    stateCallback.accept(
                        ReserveViewState.MayNeedToSignPurchaseAgreements(
                            customerId,
                            productId,
                            it.model as List<com.caldano.gritty.repository.models.Agreement>
                        )
                    )
                }
                is ApiState.Error -> {
                    AppLogger.logLazy { "ApiState.Error" }
                    stateCallback.accept(
                        ReserveViewState.ErrorState(
                            ErrorMapper.mapError(it.throwable)
                        )
                    )
                }
            }
        }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    private fun retrieveAsyncAgreements(
        transactionId: String?,
        productId: String?,
        page: Int
    ) {
        AppLogger.logStep { "retrieveAsyncAgreements -> transactionId=$transactionId, productId=$productId, page=$page" }
        // "0" is the value this class reports when it has no product (see productId ?: "0"), so it
        // is turned back into null here. For example, "0" becomes null and "42" stays "42".
        val purchaseProductId = if (productId == "0") {
            null
        } else {
            productId
        }
        val customerId = marianaSettings.userSettings.customerId
        // This check runs before the cancel below. A missing transaction or customer id therefore
        // only sends the error and leaves any running agreements fetch untouched.
        if (transactionId == null || customerId == null) {
            val technicalDifficulties = GrittyApplication.getInstance().resources.getString(
                R.string.ex_oops_experiencing_technical_difficulties
            )
            stateCallback.accept(
                ReserveViewState.ErrorState(
                    technicalDifficulties
                )
            )
            return
        }
        agreementsJob?.cancel()
        agreementsJob = agreementRepository.fetchAsyncAgreements(
            transactionId,
            userId = marianaSettings.userSettings.customerId!!,
            productId = purchaseProductId,
            page = page
        ).onEach {
            AppLogger.logLazy { "onEach: agreementsRetrievalFlowCollection agreementList=$it" }
            when (it) {
                is ApiState.Loading -> {
                    AppLogger.logLazy { "ApiState.Loading" }
                    stateCallback.accept(ReserveViewState.LoadingState)
                }
                is ApiState.Success -> {
                    AppLogger.logLazy { "ApiState.Success. page=$page" }
                    stateCallback.accept(
                        ReserveViewState.MayNeedToSignAsyncPurchaseAgreements(
                            it.model as List<com.caldano.gritty.repository.models.AsyncAgreement>
                        )
                    )
                }
                is ApiState.Error -> {
                    AppLogger.logLazy { "ApiState.Error" }
                    // Unlike retrieveAgreements, a failure here always shows the same fixed
                    // message, and the throwable is not mapped.
                    val technicalDifficulties = GrittyApplication.getInstance().resources.getString(R.string.ex_oops_experiencing_technical_difficulties)
                    stateCallback.accept(
                        ReserveViewState.ErrorState(technicalDifficulties)
                    )
                }
            }
        }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * Only stores the flag. It does not post to guestToggleEventRelay, so it has no effect on
     * which payment list the pipeline uses.
     */
    fun setGuestToggled(isChecked: Boolean) {
        AppLogger.logStep()
        guestToggled = isChecked
    }

    fun submit(action: ReserveModalAction) {
        AppLogger.logStep()
        when (action) {
            is ReserveModalAction.PrimaryAction -> {
                AppLogger.logLazy { "ReserveModalAction.PrimaryAction" }
                // Runs for every primary action, including Buy and NoOp. A reservation still in
                // flight therefore stops sending states once any new primary action arrives.
                reserveActionJob?.cancel()
                when (val primaryActionType: PrimaryActionType = action.primaryActionType) {
                    is PrimaryActionType.ReserveAction -> {
                        AppLogger.logLazy { "PrimaryActionType.Reserve" }
                        eventAnalytics.log(
                            AnalyticsEvent2.RESERVATION_RESERVE_CLASS_TAPPED,
                            AnalyticsParam("class_id", classId)
                        )
                        // A reservation needs a payment id unless the class is free. For example,
                        // a null id with guestToggled false sends an error and no request is made.
                        if (selectedPaymentId == null && !guestToggled) {
                            val noSelectedPayment = resources.getString(R.string.your_selected_payment_is_not_valid_please_update_it_in_settings)
                            stateCallback.accept(
                                ReserveViewState.ErrorState(noSelectedPayment)
                            )
                            return
                        }
                        AppLogger.logLazy { "selectedPaymentId=$selectedPaymentId, isFreeClass=$guestToggled" }
                        val reservationType = primaryActionType.reservationType
                        // isForSelf maps to Person.SELF or Person.GUEST, and guestEmail is passed
                        // through exactly as given.
                        val isForSelf = if (action.isForSelf) Person.SELF else Person.GUEST
                        val person = BookedPerson(
                            isForSelf,
                            action.guestEmail
                        )
                        // Only the WithSpot variant carries a spot; any other SpotInfo gives a
                        // null spotId.
                        val spotId = (action.spotInfo as? ReserveModalFragment.Companion.SpotInfo.WithSpot)?.spot?.id
                        // selectedPaymentId can still be null at this point, but only when
                        // guestToggled let the request through.
                        reserveActionJob = classRepository.reserve(
                            classId,
                            selectedPaymentId,
                            reservationType,
                            person,
                            spotId
                        ).onEach {
                            AppLogger.logLazy { "onEach: ApiState<Reservation>=$it" }
                            when (it) {
                                is ApiState.Loading -> {
                                    AppLogger.logLazy { "ApiState.Loading" }
                                    stateCallback.accept(ReserveViewState.LoadingState)
                                }
                                is ApiState.Success -> {
                                    AppLogger.logLazy { "ApiState.Success" }
                                    // The reservation success event is logged only after the
                                    // server accepts the reservation.
                                    reserveModalStateUtil.trackReservationResult(action.isForSelf)
                                    // The !! assumes a successful reservation always carries its
                                    // model.
                                    stateCallback.accept(
                                        ReserveViewState.SuccessfulReservation(
                                            it.model!!
                                        )
                                    )
                                }
                                is ApiState.Error -> {
                                    AppLogger.logLazy { "ApiState.Error" }
                                    it.throwable.let {
                                        // A FormException goes to per-field handling. Any other
                                        // throwable is turned into a single mapped message.
                                        if (it is FormException) {
                                            showFormErrors(it)
                                        } else {
                                            stateCallback.accept(
                                                ReserveViewState.ErrorState(ErrorMapper.mapError(it))
                                            )
                                        }
                                    }
                                }
                            }
                        }
                            .flowOn(dispatcher.mainDispatcher)
                            .launchIn(coroutineScope)
                    }
                    is PrimaryActionType.BuyAction -> {
                        AppLogger.logLazy { "PrimaryActionType.Buy" }
                        eventAnalytics.log(
                            AnalyticsEvent2.RESERVATION_ADD_PAYMENT_OPTION_TAPPED,
                            AnalyticsParam("class_id", classId)
                        )
                        // Buy makes no request here; it hands off to the buy flow. A missing spot
                        // is sent as "", and true is passed through as given.
                        val spotId = (action.spotInfo as? ReserveModalFragment.Companion.SpotInfo.WithSpot)?.spot?.id
                        AppLogger.logLazy { "navigator.startBuyFlowAt(BuyFlowPage.BuyPage(${primaryActionType.locationId}, true, $classId, ${primaryActionType.reservationType}, ${action.isForSelf}, ${action.guestEmail}, ${action.spotInfo}, $classTags)" }
                        navigator.startBuyFlowAt(
                            BuyFlowPage.BuyPage(
                                primaryActionType.locationId,
                                true,
                                classId,
                                primaryActionType.reservationType,
                                action.isForSelf,
                                action.guestEmail,
                                spotId ?: "",
                                classTags
                            )
                        )
                    }
                    is PrimaryActionType.NoOpAction -> {
                        AppLogger.logLazy { "PrimaryActionType.ClassFull" }
                        // The NoOp action sends no request and only shows the ex_class_snowed
                        // message.
                        val classSnowedError = resources.getString(R.string.ex_class_snowed)
                        stateCallback.accept(
                            ReserveViewState.ErrorState(classSnowedError)
                        )
                    }
                }
            }
            is ReserveModalAction.UpdateSelected -> {
                AppLogger.logLazy { "ReserveModalAction.UpdateSelected" }
                // Hands the chosen option to the relay that the Init pipeline reads results()
                // from. The pipeline keeps the option only if it appears in the current list.
                selectPaymentEventRelay.onResult(
                    PaymentSelection.SelectedPayment(
                        action.paymentOption
                    )
                )
            }
            is ReserveModalAction.Init -> {
                AppLogger.logLazy { "ReserveModalAction.Init" }
                // Resets the free-class flag; the pipeline sets it again once the class has
                // loaded.
                setGuestToggled(false)
                reserveModalStateUtil.trackReserveModalViewed(action.isStrictlyForGuest)
                // Replaces any earlier pipeline so that only one set of five flows is being
                // combined.
                reserveModalStateJob?.cancel()
                reserveModalStateJob = activityEventReceiver.session()
                    .filter {
                        AppLogger.logLazy { "filter: ActivityEvent=$it" }
                        // Only BuyFlowSucceeded events restart the pipeline; every other activity
                        // event is dropped.
                        it is BuyFlowSucceeded
                    }.onStart {
                        // a no-op event so the state is loaded without waiting for a real purchase
                        AppLogger.logLazy { "onStart: emit(BuyFlowSucceeded(\"NO-OP-Event-to-initialize-the-flow\"))" }
                        // Without this seed event, flatMapLatest would not run until a real
                        // purchase finished, and the modal would never receive class or payment
                        // data.
                        emit(BuyFlowSucceeded("NO-OP-Event-to-initialize-the-flow"))
                    }.flatMapLatest { activityEvent ->
                        AppLogger.logLazy { "flatMapLatest: ActivityEvent=$activityEvent" }
                        // Either of these two messages closes the modal through Finished. The run
                        // still goes on to reload the data afterwards.
                        if (activityEvent.message == "This spot is already taken." ||
                            activityEvent.message == "There are no open spots available."
                        ) {
                            stateCallback.accept(ReserveViewState.Finished)
                        }
                        // Each run asks for reservations with forceRefresh = true. flatMapLatest
                        // cancels the previous run's combine as soon as a newer event arrives.
                        val reservationsFlow = accountRepository.getReservations(forceRefresh = true)
                        val classFlow = classRepository.getScheduledClass(action.classId)
                        val paymentsFlow = classRepository.getPaymentOptions(action.classId)
                        // combine emits nothing until each of its five flows has emitted at least
                        // once. Seeding NoPayment keeps it from waiting on a user selection.
                        val selectedPaymentFlow = selectPaymentEventRelay.results().onStart {
                            AppLogger.logLazy { "onStart: emit(SelectedPaymentState.Init)" }
                            emit(PaymentSelection.NoPayment)
                        }
                        // The lambda does two jobs. It pushes detail states straight to
                        // stateCallback when all three models are present, and it returns one
                        // summary state built from the three ApiStates.
                        combine(
                            guestToggleFlow,
                            selectedPaymentFlow,
                            paymentsFlow,
                            classFlow,
                            reservationsFlow
                        ) { isGuest, selectedPayment, paymentsState, classState, reservationState ->
                            AppLogger.logLazy { "combine/transform: guestToggleFlow=$isGuest, selectedPayment=$selectedPayment, paymentsState=$paymentsState, classState=$classState, reservationState=$reservationState" }
                            val scheduledClass = classState.model
                            // If any of the three models is null, for example while loading, the
                            // detail updates are skipped. The summary state below is still
                            // computed.
                            if (scheduledClass != null) {
                                val paymentOptions = paymentsState.model
                                if (paymentOptions != null) {
                                    val reservations = reservationState.model
                                    if (reservations != null) {
                                        classId = scheduledClass.classEntity.id
                                        classTags = scheduledClass.classTags
                                        stateCallback.accept(
                                            ReserveViewState.ClassDataUpdate(
                                                listOf(StandardClassDetailsComponent(scheduledClass))
                                            )
                                        )
                                        // On the free path the payment lists are not looked at, so
                                        // selectedPaymentId, productId and transactionId keep
                                        // their earlier values.
                                        setGuestToggled(classState.model?.classEntity?.isFreeClass ?: false)
                                        if (guestToggled) {
                                            stateCallback.accept(
                                                reserveModalStateUtil.reserveButtonState(
                                                    scheduledClass,
                                                    action.reservationType,
                                                    classState.model?.spotOptions
                                                )
                                            )
                                            stateCallback.accept(ReserveViewState.FreeClass)
                                        } else {
                                            // The guest toggle chooses which list to show and pick
                                            // from.
                                            val options = if (isGuest) {
                                                paymentOptions.guestPaymentOptions
                                            } else {
                                                paymentOptions.userPaymentOptions
                                            }
                                            // fall back to the first option when the selection is not offered
                                            val option = when (selectedPayment) {
                                                is PaymentSelection.NoPayment -> options.firstOrNull()
                                                is PaymentSelection.SelectedPayment -> {
                                                    // Example with options [A, B]: NoPayment gives A, a
                                                    // selection of B gives B, and a selection of C (not
                                                    // offered, such as after switching lists) gives A.
                                                    // An empty list gives null.
                                                    if (!options.contains(selectedPayment.payment)) {
                                                        options.firstOrNull()
                                                    } else {
                                                        selectedPayment.payment
                                                    }
                                                }
                                            }
                                            // When an option is found, its ids are stored for
                                            // Reserve, and the view gets the reserve button plus
                                            // the payment selector.
                                            if (option != null) {
                                                AppLogger.logLazy { "payment=$option" }
                                                selectedPaymentId = option.id
                                                transactionId = option.toTransactionId()
                                                if (option.membership?.productId != null) {
                                                    productId = option.membership.productId
                                                }
                                                stateCallback.accept(
                                                    reserveModalStateUtil.reserveButtonState(
                                                        scheduledClass,
                                                        action.reservationType,
                                                        classState.model?.spotOptions
                                                    )
                                                )
                                                stateCallback.accept(
                                                    ReserveViewState.PaymentState.Show(
                                                        options,
                                                        option,
                                                        productId ?: "0",
                                                        transactionId
                                                    )
                                                )
                                            } else {
                                                // With no usable option the stored ids are cleared,
                                                // so Reserve reports an invalid payment. The view
                                                // gets the buy button and NoPayment instead.
                                                selectedPaymentId = null
                                                transactionId = null
                                                productId = null
                                                stateCallback.accept(
                                                    reserveModalStateUtil.buyButtonState(
                                                        scheduledClass,
                                                        action.reservationType,
                                                        classState.model?.spotOptions
                                                    )
                                                )
                                                stateCallback.accept(ReserveViewState.PaymentState.NoPayment)
                                            }
                                            // Spot components are built only on the paid path; the
                                            // free-class branch above never sends SpotsUpdated.
                                            val components = reserveModalStateUtil.buildComponents(
                                                action.isStrictlyForGuest,
                                                reservations,
                                                action.spotInfo,
                                                scheduledClass.classEntity.id
                                            )
                                            stateCallback.accept(ReserveViewState.SpotsUpdated(components))
                                        }
                                    }
                                }
                            }
                            // The summary depends only on the class, payments and reservations
                            // states. SuccessState still carries isGuest, productId and
                            // transactionId, so a change in the toggle or the selection gives a
                            // new value.
                            when (val state = listOf(classState, paymentsState, reservationState).combineStates()) {
                                is ApiState.Loading -> {
                                    AppLogger.logLazy { "ApiState.Loading" }
                                    ReserveViewState.LoadingState
                                }
                                is ApiState.Success -> {
                                    AppLogger.logLazy { "ApiState.Success" }
                                    ReserveViewState.SuccessState(isGuest, productId ?: "0", transactionId)
                                }
                                is ApiState.Error -> {
                                    AppLogger.logLazy { "ApiState.Error" }
                                    ReserveViewState.ErrorState(ErrorMapper.mapError(state.throwable))
                                }
                            }
                        }
                    }.distinctUntilChanged()
                    .onEach {
                        AppLogger.logLazy { "onEach: state=$it" }
                        // Forwards the three summary kinds unchanged. Any other state arriving
                        // here is reported as a technical-difficulties error.
                        when (it) {
                            is ReserveViewState.LoadingState -> {
                                AppLogger.logLazy { "ReserveModalState.LoadingState" }
                                stateCallback.accept(it)
                            }
                            is ReserveViewState.SuccessState -> {
                                AppLogger.logLazy { "ReserveModalState.SuccessState" }
                                stateCallback.accept(it)
                            }
                            is ReserveViewState.ErrorState -> {
                                AppLogger.logLazy { "ReserveModalState.ErrorState" }
                                stateCallback.accept(it)
                            }
                            else -> {
                                AppLogger.logLazy { "ReserveModalState is UNHANDLED!" }
                                val technicalDifficulties = GrittyApplication.getInstance().resources.getString(R.string.ex_oops_experiencing_technical_difficulties)
                                stateCallback.accept(ReserveViewState.ErrorState(technicalDifficulties))
                            }
                        }
                    }
                    .flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)
            }
            is ReserveModalAction.CheckPendingAgreements -> {
                AppLogger.logLazy { "ReserveModalAction.CheckForPendingAgreements: productId=${action.productId}" }
                // productId arrives as a String and is parsed to Int inside retrieveAgreements.
                retrieveAgreements(
                    action.page,
                    action.productId
                )
            }
            is ReserveModalAction.CheckAsyncPendingAgreements -> {
                AppLogger.logLazy { "ReserveModalAction.CheckForAsyncPendingAgreements: productId=${action.productId}" }
                retrieveAsyncAgreements(
                    action.transactionId,
                    action.productId,
                    action.page
                )
            }
            is ReserveModalAction.ToggleGuestSwitch -> {
                AppLogger.logLazy { "postEvent(${action.isEnabled})" }
                // Feeds guestToggleFlow. Because repeats are dropped, only a changed value re-runs
                // combine and switches between the guest and user payment options.
                guestToggleEventRelay.post(action.isEnabled)
            }
            is ReserveModalAction.InitGuestToggle -> {
                AppLogger.logLazy { "ReserveModalAction.InitGuestToggle" }
                // Posts to the same relay as ToggleGuestSwitch; the two branches differ only in
                // their log text.
                guestToggleEventRelay.post(action.isEnabled)
            }
        }
    }
}
