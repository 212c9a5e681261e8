/*
 * Turns one reservation and its add-on orders into an ordered list of display components, and
 * turns user and session events into ReservationEvent values sent on reservationDetailsFlow. The
 * constructor starts the geo check-in and loading collectors at once. initialize starts the
 * cancellation, guest-booking and add-on collectors, and does so only on its first call. onAction
 * loads or reloads the reservation through loadReservation, and starts a check-in through
 * refreshReservation. Outcomes reach the UI mainly as events on reservationDetailsFlow, while
 * screen changes and dialogs go through navigator, alertManager and activityEventSender.
 */
package com.caldano.gritty.ui.reserve

import android.content.res.Resources

import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.persistence.ThemeSettings as ThemeSettingsPersistence
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.ClassState
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.nameAndExpirationString
import com.caldano.gritty.ui.components.ClassCancellationPolicyComponent
import com.caldano.gritty.ui.components.ClassDescriptionComponent
import com.caldano.gritty.ui.components.InstructorComponent
import com.caldano.gritty.ui.components.LiveStreamComponent
import com.caldano.gritty.ui.components.PrimaryClassDetailsComponent
import com.caldano.gritty.ui.components.ReservationDetailComponent
import com.caldano.gritty.ui.components.StudioDetailsComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.Icon
import com.caldano.gritty.ui.components.labels.RowLabelComponent
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.widgets.ClassInSessionChecker
import com.caldano.gritty.widgets.TodayClassWidgetUpdater

import app.locationselect.DialogMessage

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.joda.time.DateTime

import app.schedule.CancelAlert
import app.schedule.ReservationComponentsBuilder

import app.activityevents.AlertDialogHost
import app.activityevents.CheckInStatus
import app.activityevents.PaymentSession
import app.activityevents.ReservationCancelled as ReservationCancelledEvent
import app.activityevents.ResultCallback
import app.activityevents.ToggleMode

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.EventAnalytics
import app.analytics.TrackedEvent

import app.api.combineStates
import app.membership.hasContactInfo
import app.membership.getClassState
import app.membership.isWithinGeoCheckIn
import app.membership.toCalendarItem
import app.membership.toShareScheduledClass
import app.membership.totalOrderQuantity

import app.analytics.AddressFormatter
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.MessageChannel
import app.analytics.MixpanelTracker
import app.analytics.PreferencesProvider
import app.analytics.buildClassProperties

import app.logging.AppLogger
import checkout.BuyFlowPage
import addons.buy.AddonsBuyFragment
import addons.buy.PurchasedAddonsFragment

/**
 * Injected with every collaborator. Its only mutable state is the two job handles and the
 * initialized flag. Every collector here is launched into the injected coroutineScope, so each one
 * runs until that scope is cancelled.
 */
internal class ReservationDetailsViewModel @javax.inject.Inject constructor(
    private val accountRepository: AccountRepository,
    private val dispatcher: DispatcherPair,
    theAlertManager: AlertDialogHost,
    theEventAnalytics: EventAnalytics,
    theCancelEventReceiver: PaymentSession<CancellationState>,
    theViewAddonsEventReceiver: PaymentSession<ReservationAction>,
    geoCheckInEventReceiver: PaymentSession<CheckInStatus>,
    loadingEventReceiver: PaymentSession<ToggleMode>,
    private val navigator: Navigator,
    private val bookGuestEventReceiver: PaymentSession<ClassReservationMode>,
    private val coroutineScope: CoroutineScope,
    val reservationDetailsFlow: MessageChannel,
    private val resources: Resources,
    private val reservationDetailsUtil: ReservationComponentsBuilder,
    private val activityEventSender: ResultCallback<Any>,
    private val sharedPrefsRepository: TenantConfigRepository,
    private val themePersistence: ThemeSettingsPersistence,
    private val mixpanelAPIWrapper: MixpanelTracker,
    private val widgetManager: TodayClassWidgetUpdater,
    private val preferenceHelper: PreferencesProvider,
) {
    init {
        AppLogger.constructorEntry()
    }

    private var alertManager: AlertDialogHost = theAlertManager
    private var eventAnalytics: EventAnalytics = theEventAnalytics
    private var cancelEventReceiver: PaymentSession<CancellationState> = theCancelEventReceiver
    private var viewAddonsEventReceiver: PaymentSession<ReservationAction> = theViewAddonsEventReceiver
    /**
     * Set to true by initialize and never reset in this class, so the collectors that initialize
     * starts are launched at most once per instance.
     */
    private var initialized: Boolean = false

    /**
     * This block runs during construction, so geo check-in and loading events are forwarded even
     * if initialize is never called.
     */
    init {
        // AttemptCheckIn becomes an AttemptCheckIn event carrying the reservation id and the
        // scheduled class. Idle becomes a RefreshEvent. Any other status is passed through whole
        // inside LaunchGeoCheckIn. flowOn moves the session source and this onEach onto
        // ioDispatcher, and launchIn starts the collection in coroutineScope.
        geoCheckInEventReceiver.session().onEach { checkInStatus: CheckInStatus ->
            when (checkInStatus) {
                is CheckInStatus.AttemptCheckIn -> {
                    AppLogger.verbose { "stateCallbackState.state = ReservationDetailsState.AttemptCheckIn(${checkInStatus.reservationId})" }
                    reservationDetailsFlow.send(
                        ReservationEvent.AttemptCheckIn(
                            checkInStatus.reservationId,
                            checkInStatus.scheduledClass
                        )
                    )
                }
                is CheckInStatus.Idle -> {
                    AppLogger.verbose { "stateCallbackState.state = ReservationDetailsState.Refresh" }
                    reservationDetailsFlow.send(ReservationEvent.RefreshEvent)
                }
                else -> {
                    AppLogger.verbose { "stateCallbackState.state = ReservationDetailsState.LaunchGeoCheckIn($checkInStatus)" }
                    reservationDetailsFlow.send(ReservationEvent.LaunchGeoCheckIn(checkInStatus))
                }
            }
        }.flowOn(dispatcher.ioDispatcher).launchIn(coroutineScope)

        // SHOW maps to LoadingEvent and HIDE maps to CompletedEvent. Both values of ToggleMode are
        // handled, so every toggle produces exactly one event.
        loadingEventReceiver.session().onEach { loadingEvent ->
            AppLogger.verbose { "onEach: loadingEvent -> $loadingEvent" }
            when (loadingEvent) {
                ToggleMode.SHOW -> {
                    AppLogger.verbose { "LoadingEvent.SHOW" }
                    reservationDetailsFlow.send(ReservationEvent.LoadingEvent)
                }
                ToggleMode.HIDE -> {
                    AppLogger.verbose { "LoadingEvent.HIDE" }
                    reservationDetailsFlow.send(ReservationEvent.CompletedEvent)
                }
            }
        }.flowOn(dispatcher.ioDispatcher).launchIn(coroutineScope)
    }

    /**
     * The two handles let a new load or a new check-in cancel the previous one, so results from an
     * older request cannot be sent after newer ones.
     */
    private var reservationJob: Job? = null
    private var checkInJob: Job? = null

    // Initialize

    private fun loadReservation(reservationId: String, isHistory: Boolean) {
        // Cancelling first means only the most recent reservationId is being collected. For
        // example, a Refresh that arrives during an Init load drops the Init load's remaining
        // emissions.
        reservationJob?.cancel()
        // The reservation and its add-ons are loaded together; their states are merged into one.
        reservationJob = combine(
            accountRepository.getReservation(reservationId),
            accountRepository.fetchOrders(reservationId = reservationId, pageSize = 100),
        ) { reservationState, addOnsState ->
            AppLogger.verbose { "combine/transform reservation=$reservationState, reservationAddOns=$addOnsState" }
            // combine emits whenever either source emits, so this block can run several times for
            // one load, for example once for Loading and later for Success. The branch taken
            // follows the merged state of both sources, not either source on its own.
            when (val state = listOf(reservationState, addOnsState).combineStates()) {
                is ApiState.Loading -> {
                    AppLogger.verbose { "ApiState.Loading" }
                    reservationDetailsFlow.send(ReservationEvent.LoadingEvent)
                }
                is ApiState.Success -> {
                    AppLogger.verbose { "ApiState.Success" }
                    reservationDetailsFlow.send(ReservationEvent.SuccessEvent)
                    // SuccessEvent has already been sent at this point. If the reservation model
                    // is null, the lambda returns early, and no share state, components or
                    // ReservationLoaded event is sent for this emission.
                    val reservation = reservationState.model ?: return@combine null
                    // The share payload is built from the scheduled class, the current tenant
                    // config and the reserved spot, and it is sent before the component list.
                    reservationDetailsFlow.send(
                        ReservationEvent.ShareClassState(
                            reservation.scheduledClass.toShareScheduledClass(sharedPrefsRepository.tenantConfig),
                            reservation.spot,
                        ),
                    )
                    // A reservation whose status reads "CHECK IN" has already been checked in.
                    val isCheckedIn = reservation.status.uppercase(Locale.ROOT) == "CHECK IN"
                    // The add-on count is the total order quantity taken from the second element
                    // of the orders model. The orders request asks for a page size of 100.
                    val components = buildComponentList(
                        reservation,
                        addOnsState.model!!.second.totalOrderQuantity(),
                        isHistory,
                        isCheckedIn,
                    )
                    // ComponentsUpdated is always sent before ReservationLoaded, so observers
                    // receive the layout before the check-in and location data.
                    reservationDetailsFlow.send(ReservationEvent.ComponentsUpdated(components))
                    publishReservationDetails(
                        reservation = reservation,
                        isCheckedIn = isCheckedIn
                    )
                }
                is ApiState.Error -> {
                    // The mapped message comes from the merged state's throwable, so a failure in
                    // either the reservation request or the orders request ends up here.
                    AppLogger.verbose { "ApiState.Error" }
                    reservationDetailsFlow.send(
                        ReservationEvent.ErrorEvent(
                            ErrorMapper.messageFor(state.throwable),
                        ),
                    )
                }
            }
        }.flowOn(dispatcher.ioDispatcher).launchIn(coroutineScope)
    }

    /**
     * There are four outcomes. If non_field_errors is null, an ErrorEvent carries the mapped
     * message for the whole exception. If the list is empty, a generic unexpected-error string is
     * looked up by key. Otherwise only the first entry is used: for ["X", "Y"], a
     * MessageEvent("X") is sent and "Y" is ignored.
     */
    private fun handleFormException(it: FormException) {
        AppLogger.methodEntry()
        val formError = it.formErrors.non_field_errors
        if (formError != null) {
            if (formError.isNotEmpty()) {
                val error = formError.first()
                // The test is a substring match against the app's own localized string, so the
                // dialog appears only when the server's first error text contains that exact text.
                // The dialog pairs that text with a subheader asking the user to check their
                // clock.
                if (error.contains(resources.getString(R.string.api_clock_out_of_sync_with_server))) {
                    reservationDetailsFlow.send(
                        ReservationEvent.ShowFirstTimeCheckIn(
                            dialogMessage = DialogMessage(
                                header = resources.getString(
                                    R.string.api_clock_out_of_sync_with_server,
                                ),
                                subHeader = resources.getString(R.string.first_time_check_in_check_your_clock),
                            ),
                        ),
                    )
                } else {
                    reservationDetailsFlow.send(ReservationEvent.MessageEvent(error))
                }
            } else {
                reservationDetailsFlow.send(
                    ReservationEvent.ErrorEvent(
                        ErrorMapper.getString(
                            "ex_an_unexpected_error_has_occurred",
                        ),
                    ),
                )
            }
        } else {
            reservationDetailsFlow.send(
                ReservationEvent.ErrorEvent(
                    message = ErrorMapper.messageFor(it),
                ),
            )
        }
    }

    /**
     * Builds the ReservationLoaded event from the reservation: its calendar item, ownership flag,
     * check-in eligibility and the class location data.
     */
    private fun publishReservationDetails(reservation: Reservation, isCheckedIn: Boolean) {
        AppLogger.methodEntry()
        val reservationCalendarItem = reservation.toCalendarItem(sharedPrefsRepository.tenantConfig)
        val classState = reservation.scheduledClass.getClassState(false)
        val now = DateTime.now()
        // All three conditions must hold. A reservation inside the geo check-in window that is
        // already checked in, or whose class state is not RESERVED, gets no check-in button.
        val canCheckIn = reservation.scheduledClass.isWithinGeoCheckIn(now, reservation.reservationType) &&
            !isCheckedIn && classState == ClassState.RESERVED
        val locationLatitude = reservation.scheduledClass.classEntity.locationLatitude
        val locationLongitude = reservation.scheduledClass.classEntity.locationLongitude
        // This is null when the class has no location, or when the location has no distance value.
        val geoCheckInDistance = reservation.scheduledClass.location?.geoCheckInDistance
        // It defaults to true when the location or its flag is missing, so the distance gate stays
        // on unless the location sets it to false.
        val gateCheckInByDistance = reservation.scheduledClass.location?.gateGeoCheckInByDistance ?: true
        val scheduledClass = reservation.scheduledClass

        reservationDetailsFlow.send(
            ReservationEvent.ReservationLoaded(
                reservation = reservationCalendarItem,
                isMyConfirmedReservation = reservation.isBookedForMe,
                shouldDisplayCheckInButton = canCheckIn,
                locationLatitude = locationLatitude,
                locationLongitude = locationLongitude,
                geoCheckInDistance = geoCheckInDistance,
                gateGeoCheckInByDistance = gateCheckInByDistance,
                scheduledClass = scheduledClass,
            ),
        )
    }

    /**
     * Components are appended in a fixed order. First come the primary details and an optional
     * checked-in header, then the builder's components, then the payment or free-class text and an
     * optional live stream. After that come the reservation detail, the heading, instructors,
     * description, an optional policy and optional studio details. The list is typed Any, so
     * whatever renders it must recognise each component type.
     */
    private fun buildComponentList(
        reservation: Reservation,
        addOnCount: Int,
        isHistory: Boolean,
        isCheckedIn: Boolean,
    ): List<Any> {
        AppLogger.methodEntry { historyMessage("$isHistory") }
        val components = mutableListOf<Any>()

        components.add(
            PrimaryClassDetailsComponent(
                scheduledClass = reservation.scheduledClass,
            ),
        )
        // The header row appears only for checked-in reservations. Its icon tint and its colour
        // arguments are taken from the stored theme colours.
        if (isCheckedIn) {
            components.add(
                RowLabelComponent(
                    "Checked-In Header",
                    resources.getString(R.string.checked_in_header),
                    Icon(
                        iconId = R.drawable.ic_check_mark,
                        tint = ColorRef.ColorValue(themePersistence.primaryColor),
                    ),
                    ColorRef.ColorValue(themePersistence.primaryColor),
                    R.style.CheckedInTextStyle,
                    ColorRef.ColorValue(themePersistence.secondaryColor),
                    0,
                    isClickable = false,
                )
            )
        }

        // Whatever ReservationComponentsBuilder returns for this reservation is inserted here,
        // between the header and the payment block.
        components.addAll(
            reservationDetailsUtil.buildComponents(
                reservation,
            )
        )

        components.add(SpacerComponent("Payment Header Component Spacer", 16))
        // Only a value equal to false takes the paid branch. Any other value, including null if
        // the property allows it, shows the free-class text instead.
        if (reservation.scheduledClass.classEntity.isFreeClass == false) {
            components.add(
                TextComponent(
                    id = "Paid With Subtitle Component",
                    content = resources.getString(R.string.paid_with),
                    horizontalPadding = 16,
                    textColorId = ColorRef.ResourceColor(resourceId = android.R.color.white),
                    textStyle = R.style.MTMBodyMediumWhiteStyle,
                )
            )
            components.add(
                SpacerComponent(
                    id = "Payment Components Dividing Spacer",
                    dpHeight = 5,
                )
            )
            // If the reservation has no payment option, the label's content is an empty string.
            components.add(
                TextComponent(
                    id = "Payment Label Component",
                    content = reservation.paymentOption?.nameAndExpirationString().orEmpty(),
                    horizontalPadding = 16,
                    textColorId = ColorRef.ResourceColor(resourceId = android.R.color.white),
                    textStyle = R.style.MTMBodySmallItalicWhiteStyle,
                )
            )
        } else {
            components.add(
                TextComponent(
                    id = "Free Class Component",
                    content = resources.getString(R.string.free_class),
                    horizontalPadding = 16,
                    textColorId = ColorRef.ResourceColor(resourceId = android.R.color.white),
                    textStyle = R.style.MTMBodyMediumWhiteStyle,
                )
            )
            components.add(
                SpacerComponent(
                    id = "Free Class Dividing Spacer",
                    dpHeight = 5,
                )
            )
        }

        // The live stream block and its 24dp and 8dp spacers are added only when the builder
        // returns a non-null window.
        val liveStream = reservationDetailsUtil.buildLiveStreamStatus(
            reservation,
        )
        if (liveStream != null) {
            components.add(SpacerComponent("Top Live Stream Component Spacer", 24))
            components.add(
                LiveStreamComponent(
                    id = "Live Stream Component",
                    liveStreamWindow = liveStream,
                )
            )
            components.add(SpacerComponent("Bottom Live Stream Component Spacer", 8))
        }

        // This detail row receives the add-on count and both flags, so it is the component that
        // reflects history and check-in state.
        components.add(
            ReservationDetailComponent(
                reservation,
                addOnCount,
                isHistory,
                isCheckedIn,
            ),
        )

        components.add(
            DividerComponent(
                id = "Reservation Detail Divider",
                dividerHeightDp = 1,
                startPaddingDp = 16,
                endPaddingDp = 16,
            )
        )

        components.add(SpacerComponent("Your Reservation top padding", 8))
        components.add(
            TextComponent(
                id = reservation.id,
                content = resources.getString(R.string.your_reservation),
                horizontalPadding = 16,
                textColorId = ColorRef.ResourceColor(resourceId = android.R.color.white),
                textStyle = R.style.MTMHeadingXXSmallStyle,
            )
        )

        // One InstructorComponent is added per instructor in list order. An empty list adds none,
        // and the divider follows the heading directly.
        reservation.scheduledClass.instructors.forEach { instructor ->
            components.add(
                InstructorComponent(
                    instructor = instructor,
                )
            )
        }

        components.add(
            DividerComponent(
                id = "Class Description Divider",
                dividerHeightDp = 1,
                startPaddingDp = 16,
                endPaddingDp = 16,
            )
        )

        components.add(SpacerComponent("Class Description top padding", 8))
        // If the scheduled class has no class type, the description is an empty string.
        components.add(
            ClassDescriptionComponent(
                id = reservation.scheduledClass.classEntity.id,
                description = reservation.scheduledClass.classType?.description.orEmpty(),
            )
        )

        // The cancellation policy block, with its own spacers and divider, appears only when the
        // class has a late-cancel override.
        if (reservation.scheduledClass.classEntity.isLateCancelOverridden) {
            components.addAll(
                listOf(
                    SpacerComponent("Class Cancellation Divider Top Padding", 3),
                    DividerComponent(
                        id = "Class Cancellation Detail Divider",
                        dividerHeightDp = 1,
                        startPaddingDp = 16,
                        endPaddingDp = 16,
                    ),
                    SpacerComponent("Class cancellation top padding", 8),
                    ClassCancellationPolicyComponent(
                        id = "Class cancellation policy",
                    ),
                )
            )
        }

        val classEntity = reservation.scheduledClass.classEntity
        val primaryClassLocation = reservation.scheduledClass.location

        components.add(SpacerComponent("Studio Detail Divider Top Padding", 5))
        components.add(
            DividerComponent(
                id = "Studio Detail Divider",
                dividerHeightDp = 1,
                startPaddingDp = 16,
                endPaddingDp = 16,
            )
        )
        components.add(SpacerComponent("Studio Detail Divider Bottom Padding", 16))

        // The address is formatted only if the class allows showing the studio address and the
        // location exists and has contact info. For example, with shouldShowStudioAddress false
        // the address is null, but the phone and email can still appear.
        val address = if (
            classEntity.shouldShowStudioAddress &&
            primaryClassLocation != null &&
            primaryClassLocation.hasContactInfo()
        ) {
            AddressFormatter.formatAddressLines(primaryClassLocation.formattedAddress)
        } else {
            null
        }
        // Blank values count as absent, so a phone number made only of spaces becomes null.
        val phoneNumber = primaryClassLocation?.phoneNumber?.takeUnless { it.isBlank() }
        val emailAddress = primaryClassLocation?.email?.takeUnless { it.isBlank() }

        // The studio details component is added only if at least one of address, phone or email is
        // present. When all three are null, the divider and spacers above are still added.
        if (address != null || phoneNumber != null || emailAddress != null) {
            components.add(
                StudioDetailsComponent(
                    id = reservation.id,
                    address = address,
                    phoneNumber = phoneNumber,
                    email = emailAddress,
                )
            )
        }

        AppLogger.verbose { componentsMessage("$components") }
        return components
    }

    // Update

    fun onAction(action: CheckInAction) {
        // Init and Refresh take the same path, a full reload through loadReservation; they differ
        // only in the log text. A check-in runs as its own job.
        AppLogger.methodEntry { actionMessage(action) }
        when (action) {
            is CheckInAction.InitAction -> {
                AppLogger.verbose { initActionMessage() }
                loadReservation(reservationId = action.reservationId, isHistory = action.isHistory)
            }
            is CheckInAction.RefreshAction -> {
                AppLogger.verbose { refreshActionMessage() }
                loadReservation(reservationId = action.reservationId, isHistory = action.isHistory)
            }
            is CheckInAction.CheckInUserAction -> {
                // An earlier check-in still in progress is cancelled, so only the latest attempt
                // sends its result events.
                checkInJob?.cancel()
                checkInJob = accountRepository.refreshReservation(action.reservationId)
                    .onEach { state ->
                        when (state) {
                            is ApiState.Success -> {
                                AppLogger.verbose { "ApiState.Success: Reservation->${state.model}" }
                                // On success, CompletedEvent is sent first to end loading, then
                                // LaunchGeoCheckIn carries a Success built from the returned
                                // reservation's id and status. After that, analytics are tracked
                                // and the widget check runs.
                                reservationDetailsFlow.send(ReservationEvent.CompletedEvent)
                                reservationDetailsFlow.send(
                                    ReservationEvent.LaunchGeoCheckIn(
                                        CheckInStatus.Success(state.model.id, state.model.status)
                                    )
                                )
                                mixpanelAPIWrapper.track(
                                    AnalyticsEvent.CHECK_IN_SUCCESS,
                                    action.scheduledClass.buildClassProperties()
                                )
                                // This re-evaluates whether a class is in session, so the
                                // today-class widget reflects the new check-in.
                                ClassInSessionChecker.checkClassInSession(widgetManager, preferenceHelper)
                            }
                            is ApiState.Loading -> {
                                AppLogger.verbose { "ApiState.Loading" }
                                reservationDetailsFlow.send(ReservationEvent.LoadingEvent)
                            }
                            is ApiState.Error -> {
                                AppLogger.verbose { "ApiState.Error" }
                                // Form errors go through handleFormException, which can turn a
                                // clock-skew error into the first-time check-in dialog. Every
                                // other throwable gets a mapped ErrorEvent.
                                if (state.throwable is FormException) {
                                    handleFormException(state.throwable as FormException)
                                } else {
                                    reservationDetailsFlow.send(
                                        ReservationEvent.ErrorEvent(ErrorMapper.messageFor(state.throwable))
                                    )
                                }
                                // A failed check-in is tracked with the same class properties as a
                                // successful one, whichever error branch ran.
                                mixpanelAPIWrapper.track(
                                    AnalyticsEvent.CHECK_IN_FAILED,
                                    action.scheduledClass.buildClassProperties()
                                )
                            }
                        }
                    }
                    .flowOn(dispatcher.ioDispatcher)
                    .launchIn(coroutineScope)
            }
        }
    }

    /**
     * The isHistory value from the first call is captured by the add-on collector below. Later
     * calls return at the guard, so a different isHistory passed in a later call has no effect.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun initialize(isHistory: Boolean) {
        AppLogger.methodEntry { historyInitMessage("$isHistory") }
        if (initialized) {
            AppLogger.verbose { alreadyInitializedMessage() }
            return
        }

        initialized = true

        // flatMapLatest cancels the inner flow of the previous cancel event when a new one
        // arrives. A penalty fetch still in flight is dropped, and only the latest request can
        // produce an alert.
        coroutineScope.launch {
            cancelEventReceiver.session()
                .flatMapLatest { cancelReservation ->
                    AppLogger.verbose { "flatMapLatest: cancelReservation=$cancelReservation" }
                    when (cancelReservation) {
                        is CancellationState.NonCancellable -> {
                            AppLogger.verbose { "CancelReservation.NonCancellable" }
                            // A non-cancellable reservation needs no network call. It emits one
                            // alert with the given message, no affirm text and no affirm action,
                            // so the dialog offers a single button.
                            flowOf(
                                CancelAlert(
                                    resources.getString(2131886223),
                                    cancelReservation.message,
                                    null,
                                    null,
                                    resources.getString(2131886761),
                                )
                            )
                        }
                        is CancellationState.Cancellable -> {
                            AppLogger.verbose { "CancelReservation.Cancellable" }
                            // The penalty fetch maps Loading and Error to Unit after sending their
                            // events, and maps Success to a CancelAlert. Only the alert is shown
                            // by the collector below.
                            accountRepository.fetchCancellationPenalty(cancelReservation.reservationId)
                                .map { cancelInfoState ->
                                    AppLogger.verbose { "map: cancelInfoState=$cancelInfoState" }
                                    when (cancelInfoState) {
                                        is ApiState.Loading -> {
                                            AppLogger.verbose { "ApiState.Loading" }
                                            reservationDetailsFlow.send(ReservationEvent.LoadingEvent)
                                            Unit
                                        }
                                        is ApiState.Success -> {
                                            AppLogger.verbose { "ApiState.Success - CancelAlert" }
                                            reservationDetailsFlow.send(ReservationEvent.SuccessEvent)
                                            // The alert's message is the penalty message from the
                                            // server. The affirm action runs the actual
                                            // cancellation only when the user confirms.
                                            CancelAlert(
                                                resources.getString(2131886223),
                                                cancelInfoState.model.message,
                                                resources.getString(2131886485),
                                                {
                                                    // The cancellation is launched straight into
                                                    // coroutineScope, so it is not a child of the
                                                    // flatMapLatest inner flow, and a later cancel event
                                                    // does not stop it.
                                                    accountRepository.cancelReservation(cancelReservation.reservationId)
                                                        .onEach { cancellationState ->
                                                            AppLogger.verbose { "onEach: cancellationState=$cancellationState" }
                                                            when (cancellationState) {
                                                                is ApiState.Loading -> {
                                                                    AppLogger.verbose { "ApiState.Loading" }
                                                                    reservationDetailsFlow.send(ReservationEvent.LoadingEvent)
                                                                }
                                                                is ApiState.Success -> {
                                                                    AppLogger.verbose { "ApiState.Success" }
                                                                    reservationDetailsFlow.send(ReservationEvent.SuccessEvent)
                                                                    // After a successful cancellation, the screen is
                                                                    // popped before the ReservationCancelled result is
                                                                    // posted. The widget session check then runs, as it
                                                                    // does after a check-in.
                                                                    navigator.popBackStack()
                                                                    AppLogger.verbose { "postEvent ReservationCancelled" }
                                                                    activityEventSender.onResult(
                                                                        ReservationCancelledEvent(resources.getString(2131886848))
                                                                    )
                                                                    ClassInSessionChecker.checkClassInSession(widgetManager, preferenceHelper)
                                                                }
                                                                is ApiState.Error -> {
                                                                    AppLogger.verbose { "ApiState.Error" }
                                                                    reservationDetailsFlow.send(
                                                                        ReservationEvent.ErrorEvent(
                                                                            ErrorMapper.messageFor(cancellationState.throwable)
                                                                        )
                                                                    )
                                                                }
                                                            }
                                                        }
                                                        .flowOn(dispatcher.ioDispatcher)
                                                        .launchIn(coroutineScope)
                                                },
                                                resources.getString(2131887439),
                                            )
                                        }
                                        is ApiState.Error -> {
                                            AppLogger.verbose { "ApiState.Error" }
                                            reservationDetailsFlow.send(
                                                ReservationEvent.ErrorEvent(
                                                    ErrorMapper.messageFor(cancelInfoState.throwable)
                                                )
                                            )
                                            Unit
                                        }
                                    }
                                }
                                .flowOn(dispatcher.ioDispatcher)
                        }
                    }
                }
                .collect { value ->
                    // Only a cancel alert opens a dialog; loading and error steps emit nothing to show.
                    val alert = value as? CancelAlert
                    if (alert != null) {
                        // Collection runs in coroutineScope's own context, while the upstream was
                        // moved to ioDispatcher. Each alert is therefore handed to mainDispatcher
                        // before showAlert is called.
                        coroutineScope.launch(dispatcher.mainDispatcher) {
                            alertManager.showAlert(
                                alert.title,
                                alert.message,
                                alert.affirmText,
                                alert.affirmAction,
                                alert.cancelText,
                            )
                        }
                    }
                }
        }

        // This collector runs on mainDispatcher, since each branch shows a modal or navigates.
        coroutineScope.launch(dispatcher.mainDispatcher) {
            bookGuestEventReceiver.session().collect { bookGuest ->
                AppLogger.verbose { "BookGuest=$bookGuest" }
                when (bookGuest) {
                    is ClassReservationMode.FcfsReservation -> {
                        AppLogger.verbose { "BookGuest.FCFS" }
                        // For first-come-first-served guest booking, a reserve modal opens for the
                        // class. Its callback sends a MessageEvent with a fixed string resource.
                        navigator.showModal(
                            ReserveModalFragment.newInstance(bookGuest.classId, true) {
                                reservationDetailsFlow.send(
                                    ReservationEvent.MessageEvent(resources.getString(2131886490))
                                )
                            }
                        )
                    }
                    is ClassReservationMode.PasReservation -> {
                        AppLogger.verbose { "BookGuest.PAS create guest SpotMapFragment classId=${bookGuest.classId}" }
                        // For pick-a-spot guest booking, the app navigates to the spot map for the
                        // class instead of opening a modal.
                        navigator.navigateTo(SpotMapFragment.newInstance(bookGuest.classId, true))
                    }
                }
            }
        }

        // There is no flowOn here, so the add-on handling and navigation run in coroutineScope's
        // own context.
        viewAddonsEventReceiver.session().onEach { viewAddons ->
            AppLogger.verbose { "onEach: ViewAddons=$viewAddons" }
            when (viewAddons) {
                is ReservationAction.PurchasedAction -> {
                    // The analytics event is chosen from initialize's isHistory, while
                    // PurchasedAddonsFragment receives the isHistory carried by the action itself.
                    val event = if (!isHistory) {
                        TrackedEvent.RESERVATION_DETAILS_VIEW_ADDONS_TAPPED
                    } else {
                        TrackedEvent.ADDONS_HISTORY_TAPPED
                    }
                    eventAnalytics.track(event, AnalyticsParam("reservation_id", viewAddons.reservationId))
                    navigator.navigateTo(
                        PurchasedAddonsFragment.newInstance(
                            viewAddons.reservationId,
                            viewAddons.locationId,
                            viewAddons.isHistory
                        )
                    )
                }
                is ReservationAction.BuyAction -> {
                    // Buying add-ons opens the buy flow directly on the add-ons page for the
                    // reservation and its location, with no analytics call.
                    navigator.navigateTo(
                        AddonsBuyFragment.newInstance(
                            BuyFlowPage.AddOnsPage(viewAddons.reservationId, viewAddons.locationId)
                        )
                    )
                }
            }
        }.launchIn(coroutineScope)
    }

    // Logging messages

    private fun actionMessage(action: CheckInAction): String {
        return "action=$action"
    }

    private fun alreadyInitializedMessage(): String {
        return "already initialized"
    }

    private fun componentsMessage(components: String): String {
        return "components=$components"
    }

    /**
     * This gives the same text as historyMessage. initialize uses this one, and buildComponentList
     * uses historyMessage.
     */
    private fun historyInitMessage(isHistory: String): String {
        return "isHistory=$isHistory"
    }

    private fun historyMessage(isHistory: String): String {
        return "isHistory=$isHistory"
    }

    private fun initActionMessage(): String {
        return "ReservationDetailsAction.Init"
    }

    private fun refreshActionMessage(): String {
        return "ReservationDetailsAction.Refresh"
    }
}
