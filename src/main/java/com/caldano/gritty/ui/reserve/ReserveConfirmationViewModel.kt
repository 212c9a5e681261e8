/*
 * Drives a reservation confirmation screen and turns repository results, check-in status changes
 * and row taps into ReserveEvent2 values pushed to stateCallback. Three event streams are
 * subscribed in init, and submit handles the screen's actions. The Init action loads orders and
 * add-on sections, stores them in the orders and addons fields and rebuilds the component list
 * through buildComponents. The CheckInUser action refreshes the reservation and reports check-in
 * success or failure. The geo Idle branch and a successful check-in read those stored lists, so
 * they carry whatever the last successful Init load left there.
 */
package com.caldano.gritty.ui.reserve

import android.app.Activity
import android.content.res.Resources
import app.activityevents.ActivityMessage
import app.activityevents.AddOnsSectionBuilder
import app.activityevents.AddonsFlowSucceeded
import app.activityevents.AlertDialogHost
import app.activityevents.CheckInStatus
import app.activityevents.PaymentSession
import app.activityevents.TextContent
import app.analytics.buildClassProperties
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.MixpanelTracker
import app.analytics.PreferencesProvider
import app.api.combineStates
import app.schedule.DetailsListener
import app.locationselect.CheckInDialog
import app.locationselect.DialogMessage
import app.logging.AppLogger as Logger
import app.membership.getSpotDisplayName
import app.membership.isClassFull
import app.membership.isPastGeoCheckInCutoff
import app.membership.isWaitlistFull
import app.membership.isWithinGeoCheckIn
import app.membership.toCalendarItem
import app.membership.toShareScheduledClass
import reminders.NotificationScheduler
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsEvent2
import app.analytics.AnalyticsParam
import app.analytics.EventAnalytics
import addons.buy.PurchasedAddonsFragment
import checkout.BuyFlowPage
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.ReservationCartRepository
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.LayoutFormat
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.ui.components.ButtonComponent
import com.caldano.gritty.ui.components.ClassCancellationPolicyComponent
import com.caldano.gritty.ui.components.PrimaryClassDetailsComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.Icon
import com.caldano.gritty.ui.components.labels.RowLabelComponent
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import com.caldano.gritty.ui.navigation.ScheduleActivity
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.widgets.ClassInSessionChecker
import com.caldano.gritty.widgets.TodayClassWidgetUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.joda.time.DateTime
import app.feedback.holders.Component2
import ui.viewholders.ButtonStyle

/**
 * Every collector it starts is launched in the supplied coroutineScope, so they live as long as
 * that scope does. The three event receivers are used only in init and are not kept as fields.
 */
class ReserveConfirmationViewModel(
        private val dispatcher: DispatcherPair,
        private val coroutineScope: CoroutineScope,
        private val reservation: Reservation,
        private val accountRepository: AccountRepository,
        private val eventAnalytics: EventAnalytics,
        private val reserveConfirmationUtil: AddOnsSectionBuilder,
        private val stateCallback: DetailsListener,
        private val resources: Resources,
        private val alertManager: AlertDialogHost,
        private val navigator: Navigator,
        private val themePersistence: ThemeSettings,
        private val addonProductRepository: ReservationCartRepository,
        private val sharedPrefsRepository: TenantConfigRepository,
        activityEventReceiver: PaymentSession<TextContent>,
        geoCheckInEventReceiver: PaymentSession<CheckInStatus>,
        rowSelectedEventReceiver: PaymentSession<dordera.RowLabelEventRelay.Companion.RowLabelSelected>,
        private val mixpanelAPIWrapper: MixpanelTracker,
        private val widgetManager: TodayClassWidgetUpdater,
        private val preferenceHelper: PreferencesProvider,
) {

    /**
     * Filled only by a successful Init load and empty until then. The check-in events read it, so
     * a check-in before the load, or on the path without add-ons, sends an empty list.
     */
    private var orders = listOf<com.caldano.gritty.repository.models.Order>()
    /**
     * Filled together with orders in the Success branch of the Init load. Follows the same
     * empty-until-loaded rule.
     */
    private var addons = listOf<com.caldano.gritty.repository.models.ProductSection>()
    /**
     * Holds the combined orders and add-ons collection so that a repeated Init can cancel it
     * before starting a new one.
     */
    private var addonsJob: Job? = null
    /**
     * Holds the reservation refresh started by CheckInUser; a new check-in cancels the previous
     * one first.
     */
    private var checkInJob: Job? = null

    /**
     * Wraps a TextContent flow and forwards only the AddonsFlowSucceeded and ActivityMessage
     * values; every other value is logged and dropped.
     */
    private class ActivityEventFlowFilter(private val flow: Flow<TextContent>) : Flow<TextContent> {
        override suspend fun collect(collector: FlowCollector<TextContent>) {
            flow.collect(ActivityEventCollectorFilter(collector))
        }

        /**
         * Stands between the upstream flow and the real collector, calling emit downstream only
         * for the two accepted types.
         */
        private class ActivityEventCollectorFilter(private val collector: FlowCollector<TextContent>) : FlowCollector<TextContent> {
            override suspend fun emit(value: TextContent) {
                Logger.debug { "filter: ActivityEvent=$value" }
                // A value of any other type is swallowed here, so it never reaches the collector
                // set up in init.
                when (value) {
                    is AddonsFlowSucceeded, is ActivityMessage -> collector.emit(value)
                    else -> {}
                }
            }
        }
    }

    /**
     * Subscribes three streams, one per receiver. The geo check-in and row-selection streams use
     * flowOn(mainDispatcher), so their onEach blocks run on the main dispatcher. The activity
     * stream has no flowOn and runs in the scope's own context.
     */
    init {
        Logger.info()
        // The filter is applied before onEach, so the handler below only ever sees the two
        // accepted message types.
        val filter = ActivityEventFlowFilter(activityEventReceiver.session())
        filter.onEach {
            when (it) {
                is ActivityMessage -> {
                    // Only the first-time check-in and unsigned-waiver dialog types become screen
                    // events; any other dialog type is logged and ignored.
                    when (it.dialogType) {
                        is CheckInDialog.FirstTimeCheckIn -> {
                            Logger.debug { "onEach: stateCallback.state = ReserveConfirmationState.ShowFirstTimeCheckIn" }
                            stateCallback.accept(ReserveEvent2.ShowFirstTimeCheckIn(it.dialogType.dialogMessage))
                        }
                        is CheckInDialog.UnsignedWaiverCheckIn -> {
                            Logger.debug { "onEach: stateCallback.state = ReserveConfirmationState.ShowUnsignedWaiverPrompt" }
                            stateCallback.accept(ReserveEvent2.ShowUnsignedWaiverPrompt(it.dialogType.dialogMessage))
                        }
                        else -> {
                            Logger.debug { "onEach: ignored ActivityMessage=${it.text}" }
                        }
                    }
                }
                is AddonsFlowSucceeded -> {
                    Logger.debug { "onEach: stateCallback.state = ReserveConfirmationState.Message(${it.text})" }
                    // The add-ons purchase result text is forwarded unchanged as a plain message
                    // event.
                    stateCallback.accept(ReserveEvent2.Message(it.text))
                }
                else -> {
                    Logger.warn { "unexpected activityEvent=${it}" }
                }
            }
        }.launchIn(coroutineScope)

        // Maps check-in statuses to events. AttemptCheckIn carries its reservation id and class
        // through unchanged. Idle refreshes and reports the stored lists. Every other status is
        // wrapped in LaunchGeoCheckIn as it arrived.
        geoCheckInEventReceiver.session().onEach {
            when (it) {
                is CheckInStatus.AttemptCheckIn -> {
                    Logger.debug { "stateCallbackState.state = ReserveConfirmationState.AttemptCheckIn(${it.reservationId})" }
                    stateCallback.accept(ReserveEvent2.AttemptCheckIn(it.reservationId, it.scheduledClass))
                }
                is CheckInStatus.Idle -> {
                    // Refreshed is sent before CheckedIn, so the receiver sees the refresh first
                    // and then the checked-in state for this reservation.
                    Logger.debug { "stateCallbackState.state = ReserveConfirmationState.Refresh" }
                    stateCallback.accept(ReserveEvent2.Refreshed)
                    // Uses the constructor reservation, not one taken from the status, together
                    // with the orders and addons last stored by Init.
                    stateCallback.accept(ReserveEvent2.CheckedIn(reservation, orders, addons))
                }

                else -> {
                    // Forwards the whole status object, so the receiver decides what each
                    // remaining status means.
                    Logger.debug { "stateCallbackState.state = ReserveConfirmationState.LaunchGeoCheckIn($it)" }
                    stateCallback.accept(ReserveEvent2.LaunchGeoCheckIn(it))
                }
            }
        }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)

        // Dispatches on the tapped row's string id. "button_book_another2" and "Book A Guest
        // Title" match ids set in buildComponents. The two add-on title ids do not appear there.
        // An id matching none of the branches does nothing.
        rowSelectedEventReceiver.session().onEach { rowLabelEvent ->
            Logger.debug { "onEach: $rowLabelEvent" }
            when (rowLabelEvent.id) {
                "button_book_another2" -> {
                    Logger.debug { "CLICK: BOOK_ANOTHER_CLASS" }
                    // Book another sends Cleared and does no navigation itself.
                    stateCallback.accept(ReserveEvent2.Cleared)
                }
                "NO Prior Add Ons Title" -> {
                    // The location is dereferenced with !!, so this branch throws if the scheduled
                    // class has no location.
                    Logger.debug { "NO_PRIOR_ADD_ONS_ROW_LABEL_ID - navigator.startBuyFlowAt(BuyFlowPage.AddOnsPage(${reservation.id}, ${reservation.scheduledClass.location!!.id}))" }
                    // Opens the buy flow at the add-ons page for this reservation and its
                    // location.
                    navigator.handleResult(
                            BuyFlowPage.AddOnsPage(
                                    reservation.id,
                                    reservation.scheduledClass.location!!.id
                            )
                    )
                }
                "With Prior Add Ons Title" -> {
                    Logger.debug { "WITH_PRIOR_ADD_ONS_ROW_LABEL_ID" }
                    // Logs the analytics event before navigating, so the tap is recorded even if
                    // the push fails.
                    eventAnalytics.logEvent(
                            AnalyticsEvent2.RESERVATION_SUCCESS_VIEW_ADDONS_TAPPED,
                            AnalyticsParam("reservation_id", reservation.id)
                    )

                    Logger.debug { "navigator.push(PurchasedAddonsFragment(${reservation.id}, ${reservation.scheduledClass.location!!.id})" }

                    // Pushes the purchased add-ons screen built from the reservation id and the
                    // location id; the location again uses !!.
                    navigator.push(
                            PurchasedAddonsFragment.newInstance(
                                    reservation.id, reservation.scheduledClass.location!!.id
                            )
                    )
                }
                "Book A Guest Title" -> {
                    Logger.debug { "BOOK_A_GUEST_ROW_LABEL_ID" }
                    eventAnalytics.logEvent(
                            AnalyticsEvent2.RESERVATION_SUCCESS_BOOK_GUEST_TAPPED,
                            AnalyticsParam("reservation_id", reservation.id)
                    )
                    // Checked in order: a full class stops here first, and a full waitlist is
                    // looked at only when the class is not full. In either case an alert with an
                    // OK button is shown and return@onEach skips navigation for this event only.
                    if (reservation.scheduledClass.isClassFull()) {
                        val title = resources.getString(R.string.class_full)
                        val message = resources.getString(R.string.please_book_another)
                        val button = resources.getString(R.string.ok)
                        alertManager.showAlert(title, message, button)
                        // Returns from this lambda call only, so the stream keeps collecting later
                        // taps.
                        return@onEach
                    } else if (reservation.scheduledClass.isWaitlistFull()) {
                        val title = resources.getString(R.string.waitlist_full)
                        val message = resources.getString(R.string.no_waitlist_book_another)
                        val button = resources.getString(R.string.ok)
                        alertManager.showAlert(title, message, button)
                        return@onEach
                    }

                    // The layout format picks the screen. PAS pushes a spot map, while FCFS and
                    // OTHER show a reserve modal. Both get the class entity id and true.
                    when (reservation.scheduledClass.classEntity.layoutFormat) {
                        LayoutFormat.PAS -> {
                            Logger.debug { "LayoutFormat.PAS - guest navigator.push(SpotMapFragment(SpotMapFragment(${reservation.scheduledClass.classEntity.id}, true)))" }
                            navigator.push(
                                    SpotMapFragment.newInstance(
                                            reservation.scheduledClass.classEntity.id, true
                                    )
                            )
                        }
                        // Both formats share one branch and open the modal with show, not push.
                        LayoutFormat.FCFS, LayoutFormat.OTHER -> {
                            Logger.debug { "LayoutFormat.FCFS, LayoutFormat.OTHER - guest navigator.show(ReserveModalFragment(${reservation.scheduledClass.classEntity.id}, true))" }
                            navigator.show(
                                    ReserveModalFragment.newInstance(
                                            reservation.scheduledClass.classEntity.id, true
                                    )
                            )
                        }
                    }
                }
            }
        }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
    }

    /**
     * Requests a check-in reminder for a reservation booked for the user when reminders
     * are enabled and the check-in window has not opened or passed yet.
     */
    private fun scheduleCheckInReminder(reservation: Reservation) {
        Logger.trace()
        // Three gates must all pass before a reminder is requested. The reservation must be
        // standard, must lie outside the geo check-in window now and not past its cutoff, and must
        // be booked for the user. The tenant flag is checked last.
        if (NotificationScheduler.isStandardReservation(reservation)) {
            val now = DateTime.now()
            // The current time is read once and passed in, so the window check uses a single
            // instant.
            if (!reservation.scheduledClass.isWithinGeoCheckIn(
                            now,
                            reservation.reservationType
                    ) && reservation.isBookedForMe &&
                    !reservation.scheduledClass.isPastGeoCheckInCutoff()
            ) {
                // Read from the tenant config at each call, so a config change takes effect on the
                // next reminder check.
                val isCheckInReminderEnabled =
                        sharedPrefsRepository.tenantConfig.isMobileCheckInReminderEnabled
                Logger.debug { "the reservation with id=${reservation.id} is booked for me. isCheckInReminderEnabled=$isCheckInReminderEnabled" }
                // Sends a ScheduleNotification event instead of scheduling directly; when the flag
                // is off nothing is sent and nothing is logged.
                if (isCheckInReminderEnabled) stateCallback.accept(
                        ReserveEvent2.ScheduleNotification(
                                reservation
                        )
                )
            } else {
                Logger.debug { "skipping notification as user can checkin now or past geo checkin time is ended" }
            }
        } else {
            Logger.debug { "NOT SCHEDULING NOTIFICATION" }
        }
    }

    /**
     * Turns a form error into one of four outcomes, based on the non-field error list. A null list
     * gives a mapped error, and an empty list gives a generic translated error. A non-empty list
     * is judged only by its first entry: the not-open dialog if that entry contains the not-open
     * string, otherwise the entry text as a message.
     */
    private fun handleFormException(e: FormException) {
        Logger.trace()
        val nonFieldErrors = e.formErrors.non_field_errors
        // Null and empty are handled apart. Null falls back to ErrorMapper on the whole exception,
        // while an empty list falls to the final else branch.
        if (nonFieldErrors == null) {
            stateCallback.accept(
                    ReserveEvent2.Error(
                            ErrorMapper.messageFrom(e)
                    )
            )
        } else if (!nonFieldErrors.isEmpty()) {
            // With a list of two messages, only index 0 is looked at; the second is never shown.
            val firstError = nonFieldErrors.first()
            val notOpenErrMsg = resources.getString(R.string.error_reservation_not_open)
            // A substring match, so a server message that merely contains the localized not-open
            // text also opens the dialog.
            if (firstError.contains(notOpenErrMsg)) {
                val dialogTitle = resources.getString(R.string.error_reservation_not_open)
                val dialogMessage = resources.getString(R.string.error_reservation_not_open_message)
                val dialogMsg =
                        DialogMessage(
                                dialogTitle,
                                dialogMessage
                        )
                // The not-open case reuses the ShowFirstTimeCheckIn event to carry its own title
                // and message.
                stateCallback.accept(
                        ReserveEvent2.ShowFirstTimeCheckIn(
                                dialogMsg
                        )
                )
            } else {
                stateCallback.accept(ReserveEvent2.Message(firstError))
            }
        } else {
            // Reached only when the list exists but has no entries.
            val message =
                    ErrorMapper.translate("ex_an_unexpected_error_has_occurred")
            stateCallback.accept(ReserveEvent2.Error(message))
        }
    }

    /**
     * Builds the list components for the given reservation.
     */
    fun buildComponents(
            wasFirstClassTaken: Boolean,
            reservation: Reservation,
            prevOrders: List<com.caldano.gritty.repository.models.Order>? = null,
            prevAddons: List<com.caldano.gritty.repository.models.ProductSection>? = null
    ): List<Component2> {
        // wasFirstClassTaken is only logged here and does not change which components are built.
        Logger.trace { "wasFirstClassTaken=$wasFirstClassTaken" }

        val components = ArrayList<Component2>()

        // The header text comes from the add-ons builder's status string for this reservation.
        val reservationStatusStr = reserveConfirmationUtil.getReservationStatus(reservation)

        components.add(
                TextComponent(
                        "Reservation Header Title Id",
                        reservationStatusStr,
                        backgroundColorId = ColorRef.ColorValue(themePersistence.textSize),
                        textColorId = ColorRef.ColorValue(themePersistence.themeId),
                        textStyle = R.style.ReservationHeaderTitle
                )
        )

        val sClass = reservation.scheduledClass
        // The spot display name is taken from the reservation, not from the class, and is paired
        // with the scheduled class in the details component.
        val className =
                reservation.getSpotDisplayName(resources)

        components.add(
                PrimaryClassDetailsComponent(
                        sClass, className
                )
        )

        components.add(
                SpacerComponent(
                        "Book Guest Top Padding Id",
                        8,
                        ColorRef.ResourceColor(R.color.text_primary_inverse)
                )
        )

        // This row's id must stay "Book A Guest Title", since the row-selection handler in init
        // matches on that exact string.
        components.add(
                RowLabelComponent(
                        "Book A Guest Title",
                        resources.getString(R.string.book_a_guest),
                        Icon(R.drawable.ic_rightarrow),
                        labelColorId = ColorRef.ResourceColor(R.color.text_primary_inverse),
                        verticalPadding = 8
                )
        )

        components.add(
                TextComponent(
                        "Book A Guest Sub Title Id",
                        resources.getString(R.string.book_a_guest_subtitle),
                        backgroundColorId = ColorRef.ResourceColor(R.color.text_primary_inverse),
                        textColorId = ColorRef.ResourceColor(R.color.text_secondary)
                )
        )

        // prevOrders is passed as is, so on the error and no-add-ons paths the builder gets null.
        components.addAll(reserveConfirmationUtil.buildAddOnsComponents(prevOrders))
        // Suggested add-ons are appended after the purchased ones, giving them a fixed place in
        // the list.
        components.addAll(reserveConfirmationUtil.buildSuggestedAddOns(reservation, prevAddons))

        // The cancellation block (divider, spacer, policy and spacer) is added only when the class
        // has a late-cancel override.
        if (reservation.scheduledClass.classEntity.isLateCancelOverridden) {
            components.addAll(
                    listOf(
                            DividerComponent(
                                    "Class Cancellation Detail Divider",
                                    1, 16, 16,
                                    ColorRef.ResourceColor(R.color.divider)
                            ),
                            SpacerComponent(
                                    "Class cancellation top padding",
                                    8
                            ),
                            ClassCancellationPolicyComponent(
                                    "Class cancellation policy"
                            ),
                            SpacerComponent(
                                    "Class cancellation Spacer Id",
                                    16,
                                    ColorRef.ResourceColor(R.color.text_primary_inverse)
                            )
                    )
            )
        }

        // Book another class is offered only within the check-in window of the user's own reservation
        val currentDateTime = DateTime.now()
        // Both conditions must hold. Outside the window, or for a reservation not booked for the
        // user, the list ends at the add-ons or cancellation block.
        if (sClass.isWithinGeoCheckIn(
                        currentDateTime,
                        reservation.reservationType
                ) && reservation.isBookedForMe
        ) {
            // The id "button_book_another2" is what the row handler matches to send Cleared.
            components.add(
                    ButtonComponent(
                            "button_book_another2",
                            resources.getString(R.string.book_another_class),
                            94,
                            ButtonStyle.GRAY
                    )
            )
            components.add(
                    SpacerComponent(
                            "Book Another Class Spacer Id",
                            16,
                            ColorRef.ResourceColor(R.color.text_primary_inverse)
                    ),
            )
        }
        Logger.debug { "components=$components" }
        return components
    }

    /**
     * Handles an action coming from the confirmation screen.
     */
    fun submit(action: CheckInState) {
        Logger.trace()
        when (action) {
            is CheckInState.Init -> {
                Logger.debug { "ReserveConfirmationAction.Init" }

                // Waitlist reservations, and those without add-ons, skip the network load and take
                // the direct path in the else branch.
                if (!reservation.isWaitlistReservation && reservation.areAddonsAvailable) {
                    // Cancelling first stops an older load from writing orders and addons after
                    // the new one starts.
                    addonsJob?.cancel()
                    // Combines one page of up to 100 orders with the sectioned products. The block
                    // runs again each time either flow emits, once both have emitted, so the
                    // screen can be rebuilt several times per Init.
                    addonsJob = combine(
                            accountRepository.fetchOrders(
                                    reservationId = reservation.id,
                                    pageSize = 100
                            ),
                            addonProductRepository.getSectionedProducts()
                    ) { ordersState: ApiState<Pair<com.caldano.gritty.api.models.Pagination, List<com.caldano.gritty.repository.models.Order>>>, addonState: ApiState<List<com.caldano.gritty.repository.models.ProductSection>> ->
                        Logger.debug { "combine/transform orders=$ordersState, addons=$addonState" }
                        // The merged state of the two results picks the branch, while the
                        // individual states are still used for their models below.
                        when (listOf(ordersState, addonState).combineStates()) {
                            is ApiState.Loading -> {
                                Logger.debug { "ApiState.Loading" }
                                stateCallback.accept(ReserveEvent2.Refreshed)
                            }
                            is ApiState.Success -> {
                                Logger.debug { "ApiState.Success" }
                                // Both models are dereferenced with !!, so a Success result with
                                // either model null would throw.
                                orders = ordersState.model!!.second
                                addons = addonState.model!!
                                // Cancelled is sent before ComponentsUpdated, in both the Success
                                // and Error branches.
                                stateCallback.accept(ReserveEvent2.Cancelled)
                                stateCallback.accept(
                                        ReserveEvent2.ComponentsUpdated(
                                                buildComponents(action.wasFirstClassTaken, reservation, orders, addons)

                                        )
                                )
                                // Runs on every Success emission, so a repeated emission can send
                                // another ScheduleNotification event.
                                scheduleCheckInReminder(reservation)
                                val sc =
                                        reservation.scheduledClass
                                val reservationFormattedDate =
                                        reservation.toCalendarItem(
                                                sharedPrefsRepository.tenantConfig
                                        )
                                stateCallback.accept(
                                        ReserveEvent2.ReservationLoaded(
                                                reservationFormattedDate,
                                                sc.location?.phoneNumber ?: ""
                                        )
                                )
                                stateCallback.accept(
                                        ReserveEvent2.ShareClassState(
                                                reservation.scheduledClass.toShareScheduledClass(
                                                        sharedPrefsRepository.tenantConfig
                                                ),
                                                reservation.spot
                                        )
                                )
                                // The widget check runs after the events are sent, on the Success
                                // path and the no-add-ons path but not on Error.
                                ClassInSessionChecker.checkClassInSession(
                                        widgetManager, preferenceHelper
                                )
                            }
                            is ApiState.Error -> {
                                Logger.debug { "ApiState.Error" }
                                // On failure the list is rebuilt without prior orders or add-ons,
                                // and the reminder check still runs. The calendar and share events
                                // are not sent on this path.
                                stateCallback.accept(ReserveEvent2.Cancelled)
                                stateCallback.accept(
                                        ReserveEvent2.ComponentsUpdated(
                                                buildComponents(action.wasFirstClassTaken, reservation)
                                        )
                                )
                                scheduleCheckInReminder(reservation)
                            }
                        }
                    }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
                } else {
                    // Without add-ons the same steps as on Success run once, synchronously, with
                    // no loading event and without touching orders or addons.
                    stateCallback.accept(
                            ReserveEvent2.ComponentsUpdated(
                                    buildComponents(
                                            action.wasFirstClassTaken,
                                            reservation
                                    )
                            )
                    )
                    scheduleCheckInReminder(reservation)
                    val sc = reservation.scheduledClass
                    val reservationFormattedDate =
                            reservation.toCalendarItem(
                                    sharedPrefsRepository.tenantConfig
                            )
                    stateCallback.accept(
                            ReserveEvent2.ReservationLoaded(
                                    reservationFormattedDate,
                                    sc.location?.phoneNumber ?: ""
                            )
                    )
                    stateCallback.accept(
                            ReserveEvent2.ShareClassState(
                                    reservation.scheduledClass.toShareScheduledClass(
                                            sharedPrefsRepository.tenantConfig
                                    ),
                                    reservation.spot
                            )
                    )
                    ClassInSessionChecker.checkClassInSession(widgetManager, preferenceHelper)
                }
            }
            // Both book-another actions log their own analytics event and then leave the screen
            // the same way.
            CheckInState.Idle -> {
                Logger.debug { "ReserveConfirmationAction.BookAnother" }
                eventAnalytics.logEvent(
                        AnalyticsEvent2.RESERVATION_SUCCESS_BOOK_ANOTHER_TAPPED,
                        AnalyticsParam(
                                "reservation_id", reservation.id
                        )
                )

                Logger.debug { "navigator.finishCurrent" }
                // The current screen is finished with RESULT_OK before the schedule screen is
                // opened.
                navigator.finishCurrent(Activity.RESULT_OK)

                Logger.debug { "navigator.navigateTo(ScheduleActivity)" }
                navigator.navigateTo(ScheduleActivity::class.java)
            }
            // Differs from Idle only in the analytics event it logs.
            CheckInState.Done -> {
                Logger.debug { "ReserveConfirmationAction.QuickBookAnother" }
                eventAnalytics.logEvent(
                        AnalyticsEvent2.RESERVATION_SUCCESS_QUICK_BOOK_ANOTHER_TAPPED,
                        AnalyticsParam(
                                "reservation_id", reservation.id
                        )
                )
                navigator.finishCurrent(
                        Activity.RESULT_OK
                )
                Logger.debug { "navigator.navigateTo(ScheduleActivity)" }
                navigator.navigateTo(ScheduleActivity::class.java)
            }
            is CheckInState.CheckInUser -> {
                Logger.debug { "ReserveConfirmationAction.CheckInUser" }
                // A new check-in cancels any refresh still in flight, so only the latest one
                // reports.
                checkInJob?.cancel()
                // Each state from the refresh maps to events. Success reports check-in within the
                // booking window, Loading sends Refreshed, and Error picks a message by exception
                // type.
                checkInJob = accountRepository.refreshReservation(action.reservationId).onEach { action1 ->
                    when (action1) {
                        is ApiState.Success -> {
                            Logger.debug { "ApiState.Success: Reservation->${action1.model}" }
                            // Completed is sent before the LaunchGeoCheckIn event. That event
                            // takes the id and status from the refreshed model, but the
                            // reservation and lists from this view model.
                            stateCallback.accept(ReserveEvent2.Completed)
                            stateCallback.accept(
                                    ReserveEvent2.LaunchGeoCheckIn(
                                            CheckInStatus.SuccessWithinBookingWindow(
                                                    action1.model.id,
                                                    action1.model.status, reservation,
                                                    orders,
                                                    addons
                                            )
                                    )
                            )
                            // Analytics use the scheduled class from the action, not the refreshed
                            // reservation.
                            mixpanelAPIWrapper.track(
                                    AnalyticsEvent.CHECK_IN_SUCCESS,
                                    action.scheduledClass.buildClassProperties()
                            )
                            ClassInSessionChecker.checkClassInSession(widgetManager, preferenceHelper)
                        }
                        is ApiState.Loading -> {
                            Logger.debug { "ApiState.Loading" }
                            stateCallback.accept(ReserveEvent2.Refreshed)
                        }
                        is ApiState.Error -> {
                            Logger.debug { "ApiState.Error" }
                            // Form errors go through handleFormException. Any other throwable gets
                            // ErrorMapper's message, falling back to the "ex_something_went_wrong"
                            // key.
                            if (action1.throwable is FormException) {
                                handleFormException(
                                        action1.throwable as FormException
                                )
                            } else {
                                stateCallback.accept(
                                        ReserveEvent2.Error(
                                                ErrorMapper.messageOrDefault(
                                                        action1.throwable,
                                                        "ex_something_went_wrong"
                                                )
                                        )
                                )
                            }
                            // The failure is tracked after the error event, whichever branch
                            // produced the message.
                            mixpanelAPIWrapper.track(
                                    AnalyticsEvent.CHECK_IN_FAILED,
                                    action.scheduledClass.buildClassProperties()
                            )
                        }
                    }
                }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
            }
        }
    }
}
