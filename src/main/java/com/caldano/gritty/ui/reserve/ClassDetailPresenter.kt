/*
 * Drives a class detail screen by sending UI states into a message channel that the view reads
 * through getClassDetailFlow. An Init action combines the scheduled class stream with a payment
 * options stream. For each combined emission it sends share data and the component list, then a
 * loading, success or error state. On success it also sends the reserve button to show. The button
 * actions open the reserve modal, the spot map or the buy-and-reserve modal, and finished
 * reservations push a confirmation screen. collectionJob holds the collection from the latest
 * Init, and a new Init cancels the previous one first.
 */
package com.caldano.gritty.ui.reserve

import android.content.res.Resources
import android.view.View
import app.activityevents.BuyFlowSucceeded
import app.activityevents.PaymentSession
import app.analytics.AddressFormatter
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.MessageChannel
import app.analytics.MixpanelTracker
import app.api.combineStates
import app.feedback.holders.Component
import app.logging.AppLogger
import app.membership.hasContactInfo
import app.membership.getReservableType
import app.membership.toShareScheduledClass
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.repository.QueueEvent
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.LayoutFormat
import com.caldano.gritty.repository.models.PaymentOptions
import com.caldano.gritty.repository.models.ReservableType
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ScheduledClass
import com.caldano.gritty.ui.components.ClassCancellationPolicyComponent
import com.caldano.gritty.ui.components.ClassDescriptionComponent
import com.caldano.gritty.ui.components.InstructorComponent
import com.caldano.gritty.ui.components.StandardClassDetailsComponent
import com.caldano.gritty.ui.components.StudioDetailsComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.reserve.ClassDetailState.ClassDataUpdated
import com.caldano.gritty.ui.reserve.ClassDetailState.ErrorState
import com.caldano.gritty.ui.reserve.ClassDetailState.LoadingState
import com.caldano.gritty.ui.reserve.ClassDetailState.ReserveButtonState.ReserveButtonHidden
import com.caldano.gritty.ui.reserve.ClassDetailState.ReserveButtonState.Visible as ReserveButtonVisible
import com.caldano.gritty.ui.reserve.ClassDetailState.ShareClassState
import com.caldano.gritty.ui.reserve.ClassDetailState.SuccessState
import com.caldano.gritty.ui.reserve.ReserveInitState.Init
import app.analytics.AnalyticsEvent
import app.analytics.EventAnalytics
import app.analytics.AnalyticsEvent as ScheduleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*

class ClassDetailPresenter @javax.inject.Inject constructor(
    private val classRepository: QueueEvent,
    private val classDetailFlow: MessageChannel,
    private val dispatcher: DispatcherPair,
    private val resources: Resources,
    private val navigator: Navigator,
    private val coroutineScope: CoroutineScope,
    private val activityEventReceiver: PaymentSession<app.activityevents.TextContent>,
    private val eventAnalytics: EventAnalytics,
    private val sharedPrefsRepository: TenantConfigRepository,
    private val mixpanelAPIWrapper: MixpanelTracker
) {
    // Holds the collection launched by the latest Init and is replaced on each Init, so this
    // presenter keeps at most one combined collection running.
    private var collectionJob: Job? = null

    init {
        AppLogger.logConstructed()
    }

    // Returns the same channel instance that every state in this class is sent into.
    fun getClassDetailFlow(): MessageChannel = classDetailFlow

    // Only the Init action has a branch here, and it starts or restarts the class detail
    // collection for action.classId.
    fun handleAction(action: ReserveInitState) {
        AppLogger.logEntry()
        when (action) {
            is Init -> {
                AppLogger.logLazy { describeInitAction() }
                // Cancelling first stops an earlier class ID's collection from sending stale
                // states into the shared channel after the new one starts.
                collectionJob?.cancel()
                // combine runs the lambda only after both upstreams have emitted, and then again
                // with the latest pair whenever either emits. For example, if the class emits
                // Success and payment options emit Loading, the lambda sends Loading. When payment
                // options later emit Success, the lambda runs again and re-sends share data and
                // components before SuccessState.
                collectionJob = classRepository
                    .getScheduledClass(action.classId)
                    .combine(createClassDetailFlow(action.classId)) { classResponseState, paymentOptionsState ->
                        AppLogger.logLazy {
                            describeCombinedState(
                                classResponseState,
                                paymentOptionsState
                            )
                        }
                        // Share data and components are sent whenever a class model exists, even
                        // while payment options are loading or have failed. This lets the details
                        // appear before the button state.
                        val classModel = classResponseState.model
                        if (classModel != null) {
                            classDetailFlow.sendSuspend(
                                ShareClassState(
                                    classModel.toShareScheduledClass(
                                        sharedPrefsRepository.tenantConfig
                                    )
                                )
                            )
                            // The component list is rebuilt from scratch on every combined
                            // emission, so each send replaces the whole list.
                            classDetailFlow.sendSuspend(buildClassDetailComponents(classModel))
                        }

                        // The branch taken depends on the single state that combineStates derives
                        // from the class state and the payment options state.
                        when (val combinedState = listOf(
                            classResponseState,
                            paymentOptionsState
                        ).combineStates()) {
                            is ApiState.Loading -> {
                                AppLogger.logLazy { describeLoadingState() }
                                // LoadingState is sent after any share and component states above,
                                // so the view can show class data and loading at once.
                                classDetailFlow.sendSuspend(LoadingState)
                            }

                            is ApiState.Success -> {
                                AppLogger.logLazy { describeSuccessState() }
                                classDetailFlow.sendSuspend(SuccessState)
                                // The non-null assertions assume a combined Success carries a
                                // model in both states. The buttons are chosen only here, once
                                // both the class and its payment options are known.
                                showReserveOptions(
                                    classResponseState.model!!, paymentOptionsState.model!!
                                )
                            }

                            is ApiState.Error -> {
                                AppLogger.logLazy { describeErrorState() }
                                // The throwable is converted by ErrorMapper into the payload the
                                // error state shows.
                                classDetailFlow.sendSuspend(
                                    ErrorState(
                                        ErrorMapper.mapThrowable(
                                            combinedState.throwable
                                        )
                                    )
                                )
                            }
                        }
                    }.onEach {
                        // Only logs each emission. The lambda's result is not used further, and
                        // the chain exists to be launched in coroutineScope.
                        AppLogger.logLazy { "onEach: $it" }
                    }
                    .flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)

            }
        }
    }

    // Builds the page in a fixed order: class details, a divider, the instructors, the
    // description, an optional cancellation block, the studio divider block, and optional studio
    // details.
    private fun buildClassDetailComponents(scheduledClass: ScheduledClass): ClassDataUpdated {
        AppLogger.logEntry()
        val components = mutableListOf<Component>()
        components.add(
            StandardClassDetailsComponent(scheduledClass)
        )
        components.add(
            DividerComponent("Class Detail Divider", 1, 16, 16)
        )
        // Only the last instructor is followed by a divider. Two instructors give Instructor,
        // Instructor, Divider, and zero instructors add neither instructors nor that divider.
        scheduledClass.instructors.forEachIndexed { index, instructor ->
            components.add(
                InstructorComponent(
                    instructor = instructor
                )
            )
            if (index == scheduledClass.instructors.lastIndex) {
                components.add(
                    DividerComponent("Instructor Divider", 1, 16, 16)
                )
            }
        }

        components.add(SpacerComponent("Class Description top padding", 8))
        // A missing class type or description becomes an empty string, and the description
        // component is still added.
        val classDescriptionText = scheduledClass.classType?.description
        components.add(
            ClassDescriptionComponent(
                id = scheduledClass.classEntity.id,
                description = classDescriptionText.orEmpty()
            )
        )

        // The cancellation policy block, with its spacers and divider, appears only when the class
        // entity marks late cancel as overridden.
        if (scheduledClass.classEntity.isLateCancelOverridden) {
            components.addAll(
                listOf(
                    SpacerComponent("Class Cancellation Divider Top Padding", 3),
                    DividerComponent("Class Cancellation Detail Divider", 1, 16, 16),
                    SpacerComponent("Class cancellation top padding", 8),
                    ClassCancellationPolicyComponent("Class cancellation policy")
                )
            )
        }

        val scheduledClassEntity = scheduledClass.classEntity
        val location = scheduledClass.location

        // This spacer, divider and spacer group is added even when no studio details component
        // follows it.
        components.add(
            SpacerComponent("Studio Detail Divider Top Padding", 5)
        )
        components.add(
            DividerComponent("Studio Detail Divider", 1, 16, 16)
        )
        components.add(
            SpacerComponent("Studio Detail Divider Bottom Padding", 16)
        )

        // The address is shown only when the entity allows it and the location has contact info. A
        // null location makes the comparison false, so the address is null.
        val formattedAddress = if (scheduledClassEntity.shouldShowStudioAddress && location?.hasContactInfo() == true) {
            val rawAddress = location.formattedAddress
            AddressFormatter.formatAddressLines(rawAddress)
        } else {
            null
        }

        // Blank strings become null so that they count as absent in the check below.
        val phoneNumberString = location?.phoneNumber.takeUnless { it.isNullOrBlank() }
        val emailString = location?.email.takeUnless { it.isNullOrBlank() }

        // The studio component is added if at least one field survives. For example, address null,
        // phone " " and email "a@b" give a component carrying only the email.
        if (formattedAddress != null || phoneNumberString != null || emailString != null) {
            components.add(
                StudioDetailsComponent(
                    id = scheduledClassEntity.id,
                    address = formattedAddress,
                    phoneNumber = phoneNumberString,
                    email = emailString
                )
            )
        }
        AppLogger.logLazy { describeComponents(components) }
        return ClassDataUpdated(components)
    }

    // Tracks the Mixpanel reserve event and logs the reserve-tapped event. It then shows the
    // reserve modal using the reservation type chosen in showReserveOptions.
    private fun onReserveClicked(
        scheduledClass: ScheduledClass, reservationType: ReservationType, view: View
    ) {
        AppLogger.logLazy { describeReserveClick() }
        // Track reserve class event with Mixpanel
        mixpanelAPIWrapper.track(AnalyticsEvent.RESERVE_CLASS)
        eventAnalytics.logEvent(ScheduleEvent.SCHEDULE_CLASS_DETAILS_RESERVE_TAPPED)
        val reserveModalFragment =
            ReserveModalFragment.newInstance(
                classId = scheduledClass.classEntity.id,
                reservationType = reservationType
            ) {
                // The modal invokes this callback with the resulting reservation, which leads to
                // the confirmation screen.
                onReserveConfirmed(it)
            }
        navigator.show(reserveModalFragment)
    }

    // The reservation is pushed onto the navigation stack, so the confirmation screen opens on top
    // of the detail screen.
    private fun onReserveConfirmed(reservation: Reservation) {
        AppLogger.logLazy { describeReserveNavigation(reservation) }
        navigator.push(ReserveConfirmationFragment.newInstance(reservation))
    }

    // Leads to the same confirmation screen as a standard reservation, and only the log text
    // differs.
    private fun onWaitlistConfirmed(reservation: Reservation) {
        AppLogger.logLazy { describeWaitlistNavigation(reservation) }
        navigator.push(ReserveConfirmationFragment.newInstance(reservation))
    }

    // Uses the same Mixpanel event as reserving but a different analytics event, and always opens
    // the modal with the WAITLIST type.
    private fun onJoinWaitlistClicked(scheduledClass: ScheduledClass, view: View) {
        AppLogger.logLazy { describeJoinWaitlistClick() }
        // Track reserve class event with Mixpanel
        mixpanelAPIWrapper.track(AnalyticsEvent.RESERVE_CLASS)
        eventAnalytics.logEvent(ScheduleEvent.SCHEDULE_CLASS_WAITLIST_TAPPED)
        val reserveModalFragment = ReserveModalFragment.newInstance(
            classId = scheduledClass.classEntity.id,
            reservationType = ReservationType.WAITLIST
        ) {
            onWaitlistConfirmed(it)
        }
        navigator.show(reserveModalFragment)
    }

    // Instead of showing a modal, this pushes the spot map for the class so that a spot is chosen
    // there.
    private fun onPickYourSpotClicked(scheduledClass: ScheduledClass, view: View) {
        AppLogger.logLazy { describePickYourSpotClick() }
        // Track reserve class event with Mixpanel
        mixpanelAPIWrapper.track(AnalyticsEvent.RESERVE_CLASS)
        eventAnalytics.logEvent(ScheduleEvent.SCHEDULE_CLASS_DETAILS_RESERVE_TAPPED)
        AppLogger.logLazy { describeSpotMapCreationFromPick(scheduledClass) }
        val spotMapFragment = SpotMapFragment.newInstance(scheduledClass.classEntity.id, false)
        navigator.push(spotMapFragment)
    }

    // Logs the waitlist-tapped analytics event without a Mixpanel call, then pushes the same spot
    // map screen as pick-your-spot.
    private fun onViewMoreOptionsClicked(scheduledClass: ScheduledClass, view: View) {
        AppLogger.logLazy { describeViewMoreOptionsClick() }
        eventAnalytics.logEvent(ScheduleEvent.SCHEDULE_CLASS_WAITLIST_TAPPED)
        AppLogger.logLazy { describeSpotMapCreation(scheduledClass) }
        val spotMapFragment = SpotMapFragment.newInstance(scheduledClass.classEntity.id, false)
        navigator.push(spotMapFragment)
    }


    // Does nothing when the class has no location. Otherwise it maps the reservable type to a
    // modal type: FCFS Standby gives STANDBY, FCFS WaitList gives WAITLIST, and any other type
    // gives STANDARD. No analytics are sent here.
    private fun onBuyAndReserveClicked(scheduledClass: ScheduledClass, view: View) {
        AppLogger.logLazy { describeBuyAndReserveClick() }
        scheduledClass.location?.let {
            val reserveModalFragment = ReserveModalFragment.newInstance(
                classId = scheduledClass.classEntity.id,
                reservationType = when (scheduledClass.getReservableType()) {
                    is ReservableType.FCFS.Standby -> ReservationType.STANDBY
                    is ReservableType.FCFS.WaitList -> ReservationType.WAITLIST
                    else -> ReservationType.STANDARD
                }
            ) { reservation ->
                onBuyAndReserveConfirmed(reservation)
            }

            navigator.show(reserveModalFragment)
        }
    }

    // Reached from the buy-and-reserve modal, and pushes the confirmation screen for the
    // reservation it returns.
    private fun onBuyAndReserveConfirmed(it: Reservation) {
        AppLogger.logLazy { describeReservationNavigation(it) }
        navigator.push(ReserveConfirmationFragment.newInstance(it))
    }

    // Payment options are loaded once on start and reloaded after every successful buy flow.
    private fun createClassDetailFlow(classId: String): Flow<ApiState<PaymentOptions?>> {
        AppLogger.logEntry()
        // Only BuyFlowSucceeded events pass the filter. onStart injects one synthetic event so the
        // first fetch needs no real purchase. flatMapLatest cancels an in-flight fetch when a new
        // event arrives, so after two quick purchases only the second fetch's states reach
        // combine.
        return activityEventReceiver.session()
            .filter { event ->
                AppLogger.logLazy { "filter: ActivityEvent=$event" }
                event is BuyFlowSucceeded
            }
            .onStart {
                AppLogger.logLazy { "onStart: emit(BuyFlowSucceeded(\"No-Op-Message-To-Start-The-Flow\"))" }
                // The message text is never read, because the event only triggers a fetch.
                emit(BuyFlowSucceeded("No-Op-Message-To-Start-The-Flow"))
            }
            .flatMapLatest { event ->
                AppLogger.logLazy { "flatMapLatest: ActivityEvent=$event" }
                // The event is ignored, so every trigger refetches for the classId captured at
                // Init.
                classRepository.getPaymentOptions(classId)
            }
    }

    // Sends exactly one button outcome per call. The buy-and-reserve case is checked first and
    // returns early; otherwise the reservable type picks the button, caption and click action.
    private fun showReserveOptions(
        scheduledClass: ScheduledClass,
        paymentOptions: PaymentOptions
    ) {
        AppLogger.logEntry()
        // All four conditions must hold. A null isFreeClass fails the equals-false test, so such a
        // class falls through to the type switch even when it has no payment options.
        if (scheduledClass.classEntity.isFreeClass == false && paymentOptions.guestPaymentOptions.isEmpty() && paymentOptions.userPaymentOptions.isEmpty() && scheduledClass.classEntity.layoutFormat == LayoutFormat.FCFS) {
            // Only an FCFS waitlist changes the label; Standby and every other type get the
            // reserve text.
            val buyReserveButtonText = when (scheduledClass.getReservableType()) {
                is ReservableType.FCFS.WaitList -> resources.getString(R.string.button_join_waitlist)
                is ReservableType.FCFS.Standby -> resources.getString(R.string.button_reserve)
                else -> resources.getString(R.string.button_reserve)
            }
            val reserveButtonVisibleState = ReserveButtonVisible(buyReserveButtonText)
            // The stored action captures this scheduledClass and runs later with the clicked view.
            reserveButtonVisibleState.setButtonAction { reserveView ->
                onBuyAndReserveClicked(scheduledClass, reserveView)
            }
            // The plain send is used because showReserveOptions is not a suspend function.
            classDetailFlow.send(reserveButtonVisibleState)
            return
        }

        // Any type not matched by the earlier branches, for example a spot-based one, falls into
        // the else branch, which offers pick-your-spot.
        when (val scType = scheduledClass.getReservableType()) {
            is ReservableType.FCFS.Standard, is ReservableType.PAS.NonStandard.Standby -> {
                AppLogger.logLazy { describeFcfsStandardType() }
                // Only PAS standby gets a caption. FCFS standard shows the reserve button with a
                // null caption.
                val waitlistInfo = if (scType is ReservableType.PAS.NonStandard.Standby) {
                    resources.getString(R.string.message_standby_info)
                } else null
                // The reservation type chosen here is captured by the click action and passed
                // through to the reserve modal.
                val reservationType = when (scType) {
                    is ReservableType.PAS.NonStandard.Standby -> ReservationType.STANDBY
                    else -> ReservationType.STANDARD
                }
                val reservButtonVisibleState = ReserveButtonVisible(
                    resources.getString(R.string.button_reserve), waitlistInfo
                )

                reservButtonVisibleState.setButtonAction { view ->
                    onReserveClicked(scheduledClass, reservationType, view)
                }
                classDetailFlow.send(reservButtonVisibleState)
            }

            is ReservableType.FCFS.WaitList, is ReservableType.PAS.NonStandard.WaitList -> {
                AppLogger.logLazy { describeWaitlistType() }
                val bookButtonText = resources.getString(R.string.button_join_waitlist)
                // A null count gives no caption, a count of 1 gives the single-person string, and
                // 0 or 5 give the plural string formatted with that count.
                val waitlistInfoText = scheduledClass.classEntity.waitListCount?.let { count ->
                    if (count == 1) {
                        resources.getString(R.string.message_waitlist_count_single)
                    } else {
                        resources.getString(
                            R.string.message_waitlist_count_multiple, count
                        )
                    }
                }
                val reserveButtonVisibleState = ReserveButtonVisible(
                    buttonText = bookButtonText, caption = waitlistInfoText
                )
                reserveButtonVisibleState.setButtonAction { view ->
                    onJoinWaitlistClicked(scheduledClass, view)
                }
                classDetailFlow.send(reserveButtonVisibleState)
            }

            is ReservableType.PAS.NonStandard.StandbyAndWaitlist -> {
                AppLogger.logLazy { describeStandbyWaitlistType() }
                val bookButtonText = resources.getString(R.string.button_view_more_options)
                // The caption is a fixed generic message, whatever the counts are.
                val waitlistInfoText = resources.getString(R.string.message_standby_waitlist_info_generic)
                val reserveButtonVisibleState = ReserveButtonVisible(
                    buttonText = bookButtonText, caption = waitlistInfoText
                )
                reserveButtonVisibleState.setButtonAction { view ->
                    onViewMoreOptionsClicked(scheduledClass, view)
                }
                classDetailFlow.send(reserveButtonVisibleState)
            }

            is ReservableType.NonReservable -> {
                // Sends an error state and then hides the button, so no action is attached for
                // this type.
                AppLogger.logLazy { describeNonReservableType() }
                // In case class is non-reservable:
                // 1- We show error state.
                // 2- We hide the reserve button area.
                classDetailFlow.send(
                    ErrorState(resources.getString(R.string.error_this_class_is_not_available))
                )
                classDetailFlow.send(ReserveButtonHidden)
            }

            else -> {
                // For pick spot.
                AppLogger.logLazy { describePickYourSpotType() }
                // The button text comes from the pick-your-spot title, and the click pushes the
                // spot map.
                val buttonText = resources.getString(R.string.pick_your_spot_title)

                val button = ReserveButtonVisible(buttonText)

                button.setButtonAction {
                    onPickYourSpotClicked(scheduledClass, it)
                }

                classDetailFlow.send(button)
            }
        }
    }

    // This and the following describe functions only build log text for AppLogger.logLazy lambdas
    // and have no side effects.
    private fun describeNonReservableType(): String {
        return "ReservableType.NonReservable"
    }

    private fun describeStandbyWaitlistType(): String {
        return "ReservableType.PAS.NonStandard.StandbyAndWaitlist"
    }

    private fun describeWaitlistType(): String {
        return "ReservableType.FCFS.WaitList, ReservableType.PAS.NonStandard.WaitList"
    }

    private fun describeFcfsStandardType(): String {
        return "ReservableType.FCFS.Standard, ReservableType.PAS.NonStandard.Standby"
    }

    private fun describeLoadingState(): String {
        return "ApiState.Loading"
    }

    private fun describeSuccessState(): String {
        return "ApiState.Success"
    }

    private fun describeErrorState(): String {
        return "ApiState.Error"
    }

    private fun describeCombinedState(
        s: ApiState<*>, pd: ApiState<*>
    ): String {
        return "combine/transform classResponseState=$s, paymentOptionsState=$pd"
    }

    private fun describeInitAction(): String {
        return "ClassDetailAction.Init"
    }

    private fun describeBuyAndReserveClick(): String {
        return "CLICK: Buy & Reserve Class"
    }

    private fun describeReserveClick(): String {
        return "CLICK: Reserve Class"
    }

    private fun describeJoinWaitlistClick(): String {
        return "CLICK: Join Waitlist"
    }

    private fun describePickYourSpotClick(): String {
        return "CLICK: Pick Your Spot"
    }

    private fun describePickYourSpotType(): String {
        return "Pick Your Spot"
    }

    private fun describeViewMoreOptionsClick(): String {
        return "CLICK: View More Options"
    }

    // The three navigation describers return the same text, so the logs don't tell the buy,
    // reserve and waitlist confirmations apart.
    private fun describeReservationNavigation(reservation: Reservation): String {
        return "navigator.push(ReserveConfirmationFragment.confirmReservation(reservation=$reservation))"
    }

    private fun describeReserveNavigation(reservation: Reservation): String {
        return "navigator.push(ReserveConfirmationFragment.confirmReservation(reservation=$reservation))"
    }

    private fun describeWaitlistNavigation(reservation: Reservation): String {
        return "navigator.push(ReserveConfirmationFragment.confirmReservation(reservation=$reservation))"
    }

    private fun describeSpotMapCreation(scheduledClass: ScheduledClass): String {
        return "create SpotMapFragment classId=${scheduledClass.classEntity.id}"
    }

    private fun describeSpotMapCreationFromPick(scheduledClass: ScheduledClass): String {
        return "create SpotMapFragment classId=${scheduledClass.classEntity.id}"
    }

    // Relies on the list's and each component's toString for the log text.
    private fun describeComponents(components: List<Component>): String {
        return "components=$components"
    }
}
