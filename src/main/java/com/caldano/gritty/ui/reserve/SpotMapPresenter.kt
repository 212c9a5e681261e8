/*
 * Turns reserve-screen actions into state pushes on a ReservationListener and into navigation.
 * Init joins the scheduled class with the user's reservations, fetched with a forced refresh, and
 * on every joint emission sends spot data followed by a loading, loaded or error state. SelectSpot
 * and ReserveNonStandard open a ReserveModalFragment, whose reservation callback pushes a
 * confirmation screen or pops to root. SwapSpots submits a spot change and maps its states,
 * keeping at most one swap collection running through swapSpotsJob. Every flow is collected in the
 * injected coroutine scope, with its upstream on the main dispatcher.
 */
package com.caldano.gritty.ui.reserve

import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import app.api.combineStates
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.ChangeSpotForm
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.QueueEvent
import com.caldano.gritty.repository.models.Completion
import com.caldano.gritty.repository.models.ReservableType
import com.caldano.gritty.repository.models.ScheduledClass
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.reserve.PasReservableState.PasReservableHidden
import com.caldano.gritty.ui.reserve.PasReservableState.Visible as PasReservableVisible
import com.caldano.gritty.ui.reserve.ReserveSpotState.Loaded
import com.caldano.gritty.ui.reserve.ReserveSpotState.Loading
import com.caldano.gritty.ui.reserve.ReserveSpotState.Refreshing
import com.caldano.gritty.ui.reserve.ReserveSpotState.Retry
import com.caldano.gritty.ui.reserve.ReserveSpotState.Message as SpotsMessage
import app.membership.findSpotsForClass
import app.membership.getReservableType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.logging.AppLogger.logEntry
import app.logging.AppLogger.logInit
import app.logging.AppLogger.logMessage
import app.schedule.EventListener
import app.schedule.ReservationListener
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper

/**
 * The only mutable state is swapSpotsJob, which is written and cancelled only by SwapSpots; the
 * other actions launch collections or open screens without keeping a handle.
 */
class SpotMapPresenter @javax.inject.Inject constructor(
    private val classRepository: QueueEvent,
    private val accountRepository: AccountRepository,
    private val dispatcher: DispatcherPair,
    private val navigator: Navigator,
    private val stateCallback: ReservationListener,
    private val coroutineScope: CoroutineScope,
    private val eventAnalytics: EventAnalytics
) : EventListener<ReserveAction> {

    init {
        logInit()
    }

    /**
     * Only the PAS.NonStandard reservable type gives a visible state, and that state carries the
     * type itself; every other type, PAS or not, maps to the hidden state.
     */
    private fun buildSpotType(sc: ScheduledClass): PasReservableState {
        logEntry()
        return when (val s = sc.getReservableType()) {
            is ReservableType.PAS.NonStandard -> {
                PasReservableVisible(s)
            }
            else -> {
                PasReservableHidden
            }
        }
    }

    override fun accept(action: ReserveAction) {
        logEntry()
        when (action) {
            is ReserveAction.Init -> {
                logMessage { "SpotMapAction.Init" }
                // The single Completion item only starts the chain, so flatMapLatest never
                // switches; everything downstream comes from the inner combine flow.
                flowOf(Completion)
                    .flatMapLatest { completion ->
                        logMessage { "flatMapLatest: Completion=$completion" }
                        // Combine emits nothing until both sources have emitted once, then emits
                        // again with the latest pair whenever either source emits.
                        combine(
                            classRepository.getScheduledClass(action.classId),
                            accountRepository.fetchReservations(forceRefresh = true)
                        ) { classState, reservationState ->
                            logMessage { "combine/transform: classState=$classState" }
                            logMessage { "combine/transform: reservationState=$reservationState" }
                            // Spot data is sent only when both states hold a model; otherwise this
                            // block is skipped, but the status mapping below still runs for the
                            // same emission.
                            classState.model?.let { scheduledClass ->
                                reservationState.model?.let { userReservations ->
                                    val (userSpot, userWaitListPosition) =
                                        userReservations.findSpotsForClass(
                                            scheduledClass.classEntity.id
                                        )
                                    // The class's own id is used to find the user's spot and
                                    // waitlist position among all their reservations.
                                    logMessage { "stateCallback.state = SpotMapState.SpotsUpdated, userSpot=$userSpot" }
                                    stateCallback.accept(
                                        ReserveSpotState.SpotsUpdated(
                                            scheduledClass.layoutSpots,
                                            if (!action.isUpcoming) {
                                                // For a class that isn't upcoming, the spot given in
                                                // the action wins over the one found in the
                                                // reservations, for example, a past class keeps
                                                // showing the spot chosen earlier.
                                                action.alreadySelectedUserSpot
                                            } else {
                                                userSpot
                                            },
                                            userWaitListPosition,
                                            buildSpotType(scheduledClass)
                                        )
                                    )
                                }
                            }

                            // The two states are reduced into one ApiState, and each branch sends
                            // a status after any SpotsUpdated from this emission, so the spot data
                            // arrives first.
                            when (val state = listOf(classState, reservationState).combineStates()) {
                                is ApiState.Loading -> {
                                    logMessage { "ApiState.Loading" }
                                    stateCallback.accept(Loading)
                                }
                                is ApiState.Success -> {
                                    logMessage { "ApiState.Success" }
                                    stateCallback.accept(Loaded)
                                }
                                is ApiState.Error -> {
                                    logMessage { "ApiState.Error" }
                                    // Loaded is sent before the error message, so the screen
                                    // leaves its loading state even on failure; the message text
                                    // comes from ErrorMapper applied to the throwable.
                                    stateCallback.accept(Loaded)
                                    logMessage { "stateCallback.state = SpotMapState.Message" }
                                    stateCallback.accept(
                                        SpotsMessage(
                                            ErrorMapper.toUserMessage(
                                                state.throwable
                                            )
                                        )
                                    )
                                }
                            }
                        }
                    }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
            }
            is ReserveAction.SelectSpot -> {
                logMessage { "SpotMapAction.SelectSpot" }
                // The tap is tracked before the modal opens, so it is counted even if the user
                // then dismisses the modal.
                eventAnalytics.trackEvent(AnalyticsEvent2.RESERVATION_SPOT_TAPPED)

                logMessage { "navigator.show(ReserveModalFragment)" }
                // A tapped spot always gives a STANDARD reservation carrying that spot; the
                // quick-reserve flag is passed on only to the confirmation screen, once the modal
                // reports a reservation.
                navigator.show(
                    ReserveModalFragment.newInstance(
                        action.classId,
                        action.isForGuest,
                        ReservationType.STANDARD,
                        ReserveModalFragment.Companion.SpotInfo.WithSpot(spot = action.spot)
                    ) { reservation ->
                        logMessage {
                            "navigator.push(ReserveConfirmationFragment.confirmReservation(reservation=$reservation))" +
                                ", quickReserve=${action.isQuickReserve}"
                        }
                        navigator.push(ReserveConfirmationFragment.newInstance(reservation, action.isQuickReserve))
                    }
                )
            }
            is ReserveAction.ReserveNonStandard -> {
                // for any non-standard reservation types
                logMessage { "SpotMapAction.ReserveNonStandard - navigator.show(ReserveModalFragment)" }
                // No spot is passed, and the reservation type comes from the action instead of
                // being fixed to STANDARD.
                navigator.show(
                    ReserveModalFragment.newInstance(
                        action.classId,
                        action.isForGuest,
                        action.reservationType,
                        ReserveModalFragment.Companion.SpotInfo.NoSpotInfo
                    ) { reservation ->
                        if (action.isForGuest) {
                            logMessage { "navigator.navigateBack" }
                            // Guest reservations skip the confirmation screen and return to the
                            // navigation root.
                            navigator.popToRoot()
                        } else {
                            logMessage { "navigator.push(ReserveConfirmationFragment.confirmReservation(reservation=$reservation))" }
                            navigator.push(
                                ReserveConfirmationFragment.newInstance(
                                    reservation
                                )
                            )
                        }
                    }
                )
            }
            is ReserveAction.SwapSpots -> {
                logMessage { "SpotMapAction.SwapSpots" }
                eventAnalytics.trackEvent(AnalyticsEvent2.RESERVATION_SPOT_TAPPED)

                // Cancelling the earlier swap stops its flow, so a second tap's states can't be
                // mixed with late emissions from the first change request.
                swapSpotsJob?.cancel()
                // The form holds only the new spot's id; the reservation to change is passed
                // separately.
                val form = ChangeSpotForm(action.spot.id)
                swapSpotsJob =
                    accountRepository.changeSpot(form, action.reservationId).onEach { state ->
                        logMessage { "onEach: swapSpotsFlowCollection reservation=$state" }
                        when (state) {
                            is ApiState.Loading -> {
                                logMessage { "ApiState.Loading" }
                                stateCallback.accept(Loading)
                            }
                            is ApiState.Success -> {
                                logMessage { "ApiState.Success" }
                                // Success sends Retry rather than Loaded; the spot data isn't
                                // re-sent here.
                                stateCallback.accept(Retry)
                            }
                            is ApiState.Error -> {
                                logMessage { "ApiState.Error" }
                                // On failure, Refreshing is sent before the user message built
                                // from the error.
                                stateCallback.accept(Refreshing)
                                stateCallback.accept(
                                    SpotsMessage(
                                        ErrorMapper.toUserMessage(
                                            state.throwable
                                        )
                                    )
                                )
                            }

                        }
                    }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
            }
        }
    }

    /**
     * Holds the collection job of the latest SwapSpots and stays null until the first one; it
     * isn't cleared when the flow completes, so the next swap may cancel a finished job.
     */
    private var swapSpotsJob: Job? = null
}
