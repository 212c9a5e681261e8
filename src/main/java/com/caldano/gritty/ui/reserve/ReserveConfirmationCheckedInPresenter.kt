/*
 * Builds and drives the confirmation screen for a checked-in reservation. It turns a Reservation,
 * its orders and the sectioned add-on products into a list of display components, and it reacts to
 * taps on those rows. handleAction(Loaded) stores the reservation and subscribes to the combined
 * orders and products flows. That subscription pushes Loading, ComponentsUpdated and HideLoading
 * states to the SelectionListener. Two session flows started at construction send add-on success
 * events to a Message state and send row-selection ids to analytics, alerts and navigation. The
 * row handlers and the Idle action read the lateinit reservation, so a Loaded action has to be
 * handled before any of them run.
 */
package com.caldano.gritty.ui.reserve

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.EventAnalytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import addons.buy.PurchasedAddonsFragment

import android.content.res.Resources

import app.activityevents.TextContent as ActivityEvent
import app.activityevents.AddOnsSectionBuilder
import app.activityevents.AddonsFlowSucceeded
import app.activityevents.AlertDialogHost
import app.activityevents.PaymentSession
import app.analytics.DispatcherPair
import app.api.combineStates
import app.feedback.holders.Component2
import app.logging.AppLogger
import app.membership.getSpotDisplayName
import app.membership.isClassFull
import app.membership.isWaitlistFull
import app.schedule.SelectionListener

import checkout.BuyFlowPage

import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.ReservationCartRepository
import com.caldano.gritty.repository.models.LayoutFormat
import com.caldano.gritty.repository.models.Order
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ProductSection as ReservationCartItem
import com.caldano.gritty.ui.components.ClassCancellationPolicyComponent
import com.caldano.gritty.ui.components.PrimaryClassDetailsComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.Icon
import com.caldano.gritty.ui.components.labels.RowLabelComponent
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.navigation.ScheduleActivity

import dordera.RowLabelEventRelay

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Every collection is launched with launchIn(coroutineScope), so cancelling that scope stops both
 * init collectors and the current stateJob together.
 */
class ReserveConfirmationCheckedInPresenter(
    private val dispatcher: DispatcherPair,
    private val coroutineScope: CoroutineScope,
    private val eventAnalytics: EventAnalytics,
    private val stateCallback: SelectionListener,
    private val resources: Resources,
    private val alertManager: AlertDialogHost,
    private val navigator: Navigator,
    private val activityEventReceiver: PaymentSession<app.activityevents.TextContent>,
    private val rowSelectedEventReceiver: PaymentSession<RowLabelEventRelay.Companion.RowLabelSelected>,
    private val themePersistence: ThemeSettings,
    private val accountRepository: AccountRepository,
    private val addonProductRepository: ReservationCartRepository
) {

    /**
     * Shared by both add-on steps of buildReservationComponents: the purchased-orders section and
     * the suggested products section.
     */
    private val componentBuilder = AddOnsSectionBuilder(resources)
    /**
     * Holds the running orders/products collection so that a later Loaded action can cancel it
     * before starting a new one.
     */
    private var stateJob: Job? = null
    init {
        AppLogger.start()
        // Collects activity events for the lifetime of the scope. There is no flowOn here, so the
        // callback runs in the scope's own context.
        activityEventReceiver
            .session()
            .filter { activityEvent ->
                AppLogger.verbose { "filter: ActivityEvent=$activityEvent" }
                // Only AddonsFlowSucceeded passes the filter; every other activity event is
                // dropped after being logged.
                activityEvent is AddonsFlowSucceeded
            }
            .onEach { activityEvent ->
                AppLogger.verbose { "onEach: stateCallback.state = ReserveConfirmationCheckedInState.Message(${activityEvent.text})" }
                // The event's text is forwarded unchanged as a Message state for the screen to
                // show.
                stateCallback.onSelected(ReserveConfirmationCheckedInState.Message(activityEvent.text))

            }
            .launchIn(coroutineScope)

        // flowOn(mainDispatcher) sits after onEach, so the id dispatch below, including navigation
        // and alerts, runs on the main dispatcher.
        rowSelectedEventReceiver.session()
            .onEach { rowSelected ->
                AppLogger.verbose { "onEach: $rowSelected" }
                // Ids are matched as exact strings. "Book A Guest Title" is the id of the
                // RowLabelComponent built in buildReservationComponents. An id that matches none
                // of the three branches does nothing.
                when (rowSelected.id) {
                    "NO Prior Add Ons Title" -> {
                        AppLogger.verbose { "NO_PRIOR_ADD_ONS_ROW_LABEL_ID - " +
                                "navigator.startBuyFlowAt(BuyFlowPage.AddOnsPage(${reservation.id}, ${reservation.scheduledClass.location!!.id}))" }
                        // Opens the buy flow at the add-ons page, scoped to the current
                        // reservation id and the class location id.
                        navigator.handleResult(
                            BuyFlowPage.AddOnsPage(
                                reservationId = reservation.id,
                                locationId = reservation.scheduledClass.location!!.id
                            )
                        )
                    }
                    "Book A Guest Title" -> {
                        AppLogger.verbose { "BOOK_A_GUEST_ROW_LABEL_ID" }
                        // Tracked before the full checks, so the tap is recorded even when an
                        // alert is shown instead of navigating.
                        eventAnalytics.track(
                            AnalyticsEvent.RESERVATION_SUCCESS_BOOK_GUEST_TAPPED,
                            AnalyticsParam(
                                "reservation_id",
                                reservation.id
                            )
                        )
                        // The branches are checked in order. If the class and the waitlist are
                        // both full, only the class-full alert appears, because the first true
                        // branch wins.
                        when {
                            reservation.scheduledClass.isClassFull() -> {
                                alertManager.showAlert(
                                    resources.getString(R.string.class_is_full),
                                    resources.getString(R.string.class_is_full_message),
                                    resources.getString(R.string.forward_slash_ok_symbol)
                                )
                            }
                            reservation.scheduledClass.isWaitlistFull() -> {
                                alertManager.showAlert(
                                    resources.getString(R.string.waitlist_is_full),
                                    resources.getString(R.string.waitlist_is_full_message),
                                    resources.getString(R.string.forward_slash_ok_symbol)
                                )
                            }
                            else -> {
                                // PAS layouts open the spot map so the guest's spot can be picked.
                                // FCFS and OTHER open the reserve modal instead. Both pass
                                // the guest flag as true.
                                when (reservation.scheduledClass.classEntity.layoutFormat) {
                                    LayoutFormat.PAS -> {
                                        AppLogger.verbose { "LayoutFormat.PAS - guest navigator.push(SpotMapFragment" +
                                                "(SpotMapFragment(${reservation.scheduledClass.classEntity.id}, true)))" }
                                        navigator.push(
                                            SpotMapFragment.newInstance(
                                                classId = reservation.scheduledClass.classEntity.id,
                                                isForGuest = true
                                            )
                                        )
                                    }
                                    // FCFS and OTHER share one branch, so both get the modal
                                    // rather than the spot map.
                                    LayoutFormat.FCFS,
                                    LayoutFormat.OTHER -> {
                                        AppLogger.verbose { "LayoutFormat.FCFS, LayoutFormat.OTHER - guest navigator.show" +
                                                "(ReserveModalFragment(${reservation.scheduledClass.classEntity.id}, true))" }
                                        navigator.show(
                                            ReserveModalFragment.newInstance(
                                                classId = reservation.scheduledClass.classEntity.id,
                                                isAddingGuest = true
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                    "With Prior Add Ons Title" -> {
                        AppLogger.verbose { "WITH_PRIOR_ADD_ONS_ROW_LABEL_ID" }
                        // Records the view-add-ons tap with the reservation id before the
                        // purchased add-ons screen is pushed.
                        eventAnalytics.track(
                            AnalyticsEvent.RESERVATION_SUCCESS_VIEW_ADDONS_TAPPED,
                            AnalyticsParam(
                                "reservation_id",
                                reservation.id
                            )
                        )
                        AppLogger.verbose { "navigator.push(PurchasedAddonsFragment" +
                                "(${reservation.id}, ${reservation.scheduledClass.location!!.id})" }
                        // Pushes the purchased add-ons list for this reservation and its class
                        // location.
                        navigator.push(
                            PurchasedAddonsFragment.newInstance(
                                reservationId = reservation.id,
                                locationId = reservation.scheduledClass.location!!.id
                            )
                        )
                    }
                }
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * Set only by a Loaded action. Reading it earlier, from a row tap or from Idle, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reservation: Reservation

    /**
     * Loaded sets up data loading for the reservation, and Idle handles the book-another tap. Both
     * report results through stateCallback or navigator rather than returning a value.
     */
    fun handleAction(action: ReservationState) {
        AppLogger.entry()
        when (action) {
            is ReservationState.Loaded -> {
                AppLogger.verbose { "ReserveConfirmationCheckedInAction.Init reservation=${action.reservation}" }
                reservation = action.reservation
                // Cancelling first keeps a previous reservation's subscription from pushing
                // components after a new reservation arrives.
                stateJob?.cancel()
                // combine emits once both sources have emitted, and again whenever either one
                // emits. Orders are requested for this reservation with a page size of 10.
                stateJob = combine(
                    accountRepository.fetchOrders(
                        reservationId = reservation.id,
                        pageSize = 10
                    ),
                    addonProductRepository.getSectionedProducts()
                ) { orders, addOns ->
                    AppLogger.verbose { "combine/transform orders=${orders}, addons=${addOns}" }
                    // The two states are folded by combineStates, and the type of the result picks
                    // the branch. The individual orders and addOns values are still read
                    // separately below.
                    when (listOf(orders, addOns).combineStates()) {
                        is ApiState.Error -> {
                            AppLogger.verbose { "ApiState.Error" }
                            // On error the screen still shows the reservation header, class
                            // details and guest rows, with null orders and add-ons passed through.
                            stateCallback.onSelected(
                                ReserveConfirmationCheckedInState.ComponentsUpdated(
                                    buildReservationComponents(
                                        reservation = reservation,
                                        orders = null,
                                        addOns = null,
                                    )
                                )
                            )
                        }
                        is ApiState.Loading -> {
                            AppLogger.verbose { "ApiState.Loading" }
                            stateCallback.onSelected(
                                ReserveConfirmationCheckedInState.Loading
                            )
                        }
                        is ApiState.Success<*> -> {
                            AppLogger.verbose { "ApiState.Success" }
                            // The orders model is read as a pair whose second element is the order
                            // list. It is passed on only when reservation.areAddonsAvailable is
                            // true, and as null otherwise.
                            @Suppress("UNCHECKED_CAST")
                            val orders = orders.model?.second as List<Order>?
                            stateCallback.onSelected(
                                ReserveConfirmationCheckedInState.ComponentsUpdated(
                                    buildReservationComponents(
                                        reservation = reservation,
                                        orders = if (reservation.areAddonsAvailable) orders else null,
                                        addOns = addOns.model
                                    )
                                )
                            )
                            // Sent after ComponentsUpdated, so the new list is in place before the
                            // loading state is cleared.
                            stateCallback.onSelected(ReserveConfirmationCheckedInState.HideLoading)
                        }
                    }
                }
                    .flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)
            }
            // Idle is handled as the book-another tap: the tap is tracked, the current screen is
            // finished and the schedule screen is opened.
            ReservationState.Idle -> {
                AppLogger.verbose { "ReserveConfirmationCheckedInAction.BookAnother" }
                eventAnalytics.track(
                    AnalyticsEvent.RESERVATION_SUCCESS_CHECKEDIN_BOOK_ANOTHER_TAPPED,
                    AnalyticsParam(
                        "reservation_id",
                        reservation.id
                    )
                )
                AppLogger.verbose { "navigator.finishCurrent" }
                // finishCurrent runs before navigateTo, so the confirmation screen is closed
                // before ScheduleActivity is started.
                navigator.finishCurrent(-1)
                navigator.navigateTo(ScheduleActivity::class.java)
            }
        }
    }

    /**
     * Builds the components in a fixed order: header, class details, 8dp spacer, book-guest row,
     * guest description, add-on orders section, suggested add-ons, then the optional cancellation
     * block. For example, with an empty addOns list and no late-cancel override, the result is
     * those first five items followed by whatever buildAddOnsComponents returns.
     */
    private fun buildReservationComponents(
        reservation: Reservation,
        orders: List<Order>?,
        addOns: List<ReservationCartItem>?
    ): List<Component2> {
        AppLogger.entry()
        val components = mutableListOf<Component2>()
        val headerTitle = resources.getString(R.string.reservation_confirmation_header_title)

        // The header uses the checked-in title style. The class details show the scheduled class
        // together with the spot name resolved through resources.
        components.addAll(
            listOf(
                TextComponent(
                    id = "Reservation Header Title Id",
                    content = headerTitle,
                    backgroundColorId = ColorRef.ThemeColor(themePersistence.textSize),
                    textColorId = ColorRef.ThemeColor(themePersistence.themeId),
                    textStyle = R.style.CheckedInHeaderTitle
                ),
                PrimaryClassDetailsComponent(
                    scheduledClass = reservation.scheduledClass,
                    spotInfo = reservation.getSpotDisplayName(resources)
                )
            )
        )

        // White 8dp gap between the class details and the book-guest row.
        components.add(
            SpacerComponent(
                id = "Book Guest Top Padding Id",
                dpHeight = 8,
                colorResId = ColorRef.ResourceColor(R.color.white)
            )
        )

        // Its id must stay equal to the "Book A Guest Title" branch in the row-selection handler,
        // or taps on this row will do nothing.
        components.add(
            RowLabelComponent(
                id = "Book A Guest Title",
                label = resources.getString(R.string.book_a_guest),
                icon = Icon(R.drawable.ic_add_person),
                backgroundColorId = ColorRef.ResourceColor(R.color.white),
                verticalPadding = 8
            )
        )

        components.add(TextComponent(
            id = "Book A Guest Sub Title Id",
            content = resources.getString(R.string.book_a_guest_description),
            backgroundColorId = ColorRef.ResourceColor(R.color.white),
            textColorId = ColorRef.ResourceColor(R.color.gray),
        ))

        // Called even when orders is null, which happens on error or when add-ons are unavailable.
        // The builder receives the null as is.
        components.addAll(componentBuilder.buildAddOnsComponents(orders))

        // Suggested add-ons are added only for a non-null, non-empty product list, so both the
        // error path and an empty catalogue skip this section.
        if (addOns != null && addOns.isNotEmpty()) {
            components.addAll(componentBuilder.buildSuggestedAddOns(reservation, addOns))
        }

        // The divider, spacers and policy component are added only when the class has
        // isLateCancelOverridden set, and always at the end of the list.
        if (reservation.scheduledClass.classEntity.isLateCancelOverridden) {
            components.addAll(
                listOf(
                    DividerComponent(
                        id = "Class Cancellation Detail Divider",
                        dividerHeightDp = 1,
                        startPaddingDp = 16,
                        endPaddingDp = 16,
                        dividerColor = ColorRef.ResourceColor(R.color.off_white)
                    ),
                    SpacerComponent(
                        id = "Class cancellation top padding",
                        dpHeight = 8,
                    ),
                    ClassCancellationPolicyComponent(
                        id = "Class cancellation policy"
                    ),

                    SpacerComponent(
                        id = "Class cancellation Spacer Id",
                        dpHeight = 16,
                        colorResId = ColorRef.ResourceColor(R.color.white)
                    )
                )
            )
        }

        // The full list is logged before it is returned to the Error or Success branch in
        // handleAction.
        AppLogger.verbose { "components=$components" }
        return components
    }
}
