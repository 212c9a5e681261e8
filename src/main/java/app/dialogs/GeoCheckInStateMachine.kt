package app.dialogs

import app.activityevents.ActionViewModel
import app.activityevents.ErrorHandler
import app.activityevents.InitWith as InitWithData
import app.activityevents.NotFoundDestination
import app.activityevents.formatOrders
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.api.combineStates
import app.logging.AppLogger
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.Order as ReservationAddOn
import com.caldano.gritty.widgets.TodayClassWidgetUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Loads a reservation and its add-ons and reports the combined result to the callback.
 */
class GeoCheckInStateMachine(
    private val callback: ErrorHandler<GeoCheckInState>,
    private val coroutineScope: CoroutineScope,
    private val dispatcher: DispatcherPair,
    private val accountRepository: AccountRepository,
    private val widgetManager: TodayClassWidgetUpdater

) : ActionViewModel<GeoCheckInState, InitWithData>() {

    private var currentJob: Job? = null

    init {
        AppLogger.logCreate()
    }

    // State Machine interface
    override val stateCallback get() = callback
    // end State Machine interface

    override fun handleAction(action: InitWithData) {
        // Only one fetch pair may feed the callback. A repeated dispatch drops the earlier one.
        currentJob?.cancel()
        // combine waits until both flows have emitted once, then re-runs on every emission of
        // either. A success can therefore be reported more than once.
        currentJob = combine(
            accountRepository.fetchReservation(action.data as String),
            accountRepository.fetchOrders(reservationId = action.data as String, pageSize = 100)
        ) { reservation: ApiState<*>, addOns: ApiState<*> ->

            when (val combinedStates = listOf(reservation, addOns).combineStates()) {
                is ApiState.Loading -> {
                    AppLogger.logInfo { loadingLogMessage() }
                    // Loading is reported as NotFoundDestination. The fragment treats it like
                    // loading.
                    stateCallback.onError(GeoCheckInState.ViewState(NotFoundDestination))
                }

                is ApiState.Error -> {
                    AppLogger.logInfo { errorLogMessage() }
                    // The fragment shows this message and dismisses itself.
                    stateCallback.onError(GeoCheckInState.ErrorState(ErrorMapper.mapError(combinedStates.throwable)))
                }

                is ApiState.Success -> {

                    AppLogger.logInfo { successLogMessage(reservation, addOns) }
                    // we know addOns api call returns this type of data
                    val addOnsData = addOns.model!! as Pair<String, List<ReservationAddOn>>

                    // A null model yields a null spot rather than failing.
                    val reservationRepresentation = (reservation.model as Reservation?)
                    val spot = reservationRepresentation?.spot
                    stateCallback.onError(
                        GeoCheckInState.BuildComponentsState(
                            spot,
                            addOnsData.second.formatOrders()
                        )
                    )
                    AppLogger.logInfo { checkedInLogMessage() }
                    // The widget is refreshed on every successful emission.
                    widgetManager.refreshWidget(GrittyApplication.appContext())
                }
            }
        }.onEach {
            // The flowOn below moves the combine block and this onEach onto the main dispatcher,
            // so the callbacks run there.
            AppLogger.logInfo { "onEach: $it" }
        }.flowOn(dispatcher.getMainDispatcher()).launchIn(coroutineScope)
    }

    // ---- [ logging functions ] -------------------------------
    private fun loadingLogMessage(): String = "ApiState.Loading"
    private fun errorLogMessage(): String = "ApiState.Error"
    private fun checkedInLogMessage(): String = "you're checked in"

    private fun successLogMessage(reservation: ApiState<*>, addOns: ApiState<*>): String {
        val reservationData = reservation.model.toString()
        // Called only for ApiState.Success. It repeats the non-null cast made by the caller.
        val addOnsData = addOns.model!! as Pair<String, List<ReservationAddOn>>
        return "ApiState.Success: Reservation->${reservationData}, ReservationAddOns->${addOnsData.second}"
    }
}
