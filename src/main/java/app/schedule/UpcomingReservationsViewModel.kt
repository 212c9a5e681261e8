package app.schedule

import android.content.res.Resources
import app.activityevents.ActivityMessage
import app.activityevents.CheckInStatus
import app.activityevents.PaymentSession
import app.activityevents.TextContent
import app.activityevents.ToggleMode
import app.analytics.buildClassProperties
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.MessageChannel
import app.analytics.MixpanelTracker
import app.analytics.PreferencesProvider
import app.locationselect.CheckInDialog
import app.locationselect.DialogMessage
import app.logging.AppLogger
import app.analytics.AnalyticsEvent
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.api.models.PaginatedClassHistory
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ReservationOrder
import com.caldano.gritty.widgets.ClassInSessionChecker
import com.caldano.gritty.widgets.TodayClassWidgetUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Turns three event sessions, paged reservation loads and check-in requests into CheckInEffect
 * values on upcomingReservationsFlow. Every collection is launched in coroutineScope, so all of
 * them stop when that scope is cancelled.
 */
class UpcomingReservationsViewModel(
    private val dispatcher: DispatcherPair,
    private val resources: Resources,
    private val accountRepository: AccountRepository,
    val upcomingReservationsFlow: MessageChannel,
    private val coroutineScope: CoroutineScope,
    activityEventReceiver: PaymentSession<TextContent>,
    geoCheckInEventReceiver: PaymentSession<CheckInStatus>,
    loadingEventReceiver: PaymentSession<ToggleMode>,
    private val mixpanelAPIWrapper: MixpanelTracker,
    private val widgetManager: TodayClassWidgetUpdater,
    private val preferenceHelper: PreferencesProvider,
) {

    private var pageJob: Job? = null
    private var checkInJob: Job? = null

    init {
        AppLogger.logCreated()
        // The filter has already dropped anything that is not an ActivityMessage, so the outer
        // else branch below only logs and never forwards.
        FilteredActivityEventFlow(activityEventReceiver.session())
            .onEach { activityEvent: TextContent ->
                when (activityEvent) {
                    is ActivityMessage -> {
                        when (val dialogType = activityEvent.dialogType) {
                            is CheckInDialog.FirstTimeCheckIn -> {
                                // FirstTimeCheckIn events that are meant for another screen are
                                // logged and dropped. Only events for upcoming reservations
                                // produce an effect.
                                when (activityEvent.isUpcomingReservation) {
                                    false -> {
                                        AppLogger.logIgnored { "ignored ActivityEvent for NOT for UpcomingReservation screen" }
                                    }
                                    true -> {
                                        AppLogger.logDebug { "onEach: stateCallback.state = UpcomingReservation.ShowFirstTimeCheckIn" }
                                        upcomingReservationsFlow.sendSuspend(
                                            CheckInEffect.ShowFirstTimeCheckIn(
                                                dialogType.dialogMessage
                                            )
                                        )
                                    }
                                }
                            }
                            is CheckInDialog.UnsignedWaiverCheckIn -> {
                                AppLogger.logDebug { "onEach: stateCallback.state = UpcomingReservationsState.ShowUnsignedWaiverPrompt" }
                                // An UnsignedWaiverCheckIn that is not for an upcoming reservation
                                // is dropped without a log line.
                                if (activityEvent.isUpcomingReservation) {
                                    upcomingReservationsFlow.sendSuspend(
                                        CheckInEffect.ShowUnsignedWaiverPrompt(
                                            dialogType.dialogMessage
                                        )
                                    )
                                }
                            }

                            else -> {
                                AppLogger.logIgnored { "ignored ActivityMessage=${activityEvent.text}" }
                            }
                        }
                    }
                    else -> AppLogger.logIgnored { "unexpected activityEvent=${activityEvent}" }
                }
            }
            .flowOn(dispatcher.getMainDispatcher())
            .launchIn(coroutineScope)


        geoCheckInEventReceiver.session()
            .onEach { stateCallbackState: CheckInStatus ->
                when (stateCallbackState) {
                    is CheckInStatus.AttemptCheckIn -> {
                        AppLogger.logDebug { "stateCallbackState.state = UpcomingReservationsState.AttemptCheckIn(${stateCallbackState.reservationId}, ${stateCallbackState.scheduledClass})" }
                        upcomingReservationsFlow.sendSuspend(
                            CheckInEffect.AttemptCheckIn(
                                stateCallbackState.reservationId,
                                stateCallbackState.scheduledClass
                            )
                        )
                    }
                    // Keep the AttemptCheckIn branch above this one. Otherwise this catch-all for
                    // non-Idle states would forward it as LaunchGeoCheckIn instead.
                    !is CheckInStatus.Idle -> {
                        AppLogger.logDebug { "stateCallbackState.state = UpcomingReservationsState.LaunchGeoCheckIn($stateCallbackState)" }
                        upcomingReservationsFlow.sendSuspend(
                            CheckInEffect.LaunchGeoCheckIn(stateCallbackState)
                        )
                    }
                    else -> {
                        AppLogger.logDebug { "stateCallbackState.state = UpcomingReservationsState.Loading" }
                        upcomingReservationsFlow.sendSuspend(CheckInEffect.Reset)
                        AppLogger.logDebug { "stateCallbackState.state = UpcomingReservationsState.RefreshView" }
                        upcomingReservationsFlow.sendSuspend(
                            CheckInEffect.Started
                        )
                    }
                }
            }
            .flowOn(dispatcher.getMainDispatcher())
            .launchIn(coroutineScope)


        loadingEventReceiver.session()
            .onEach { loadingEvent: ToggleMode ->
                AppLogger.logDebug { "onEach: loadingEvent -> $loadingEvent" }
                // The when covers both ToggleMode values. HIDE maps to Retried and SHOW maps to
                // Reset.
                when (loadingEvent) {
                    ToggleMode.HIDE -> {
                        AppLogger.logDebug { "stateCallback.state = UpcomingReservationsState.HideLoading" }
                        upcomingReservationsFlow.sendSuspend(
                            CheckInEffect.Retried
                        )
                    }
                    ToggleMode.SHOW -> {
                        AppLogger.logDebug { "stateCallback.state = UpcomingReservationsState.Loading" }
                        upcomingReservationsFlow.sendSuspend(
                            CheckInEffect.Reset
                        )
                    }
                }
            }
            .flowOn(dispatcher.getMainDispatcher())
            .launchIn(coroutineScope)
    }

    private fun showFormError(e: FormException) {
        AppLogger.logAction()
        // When non_field_errors is null, the message comes from ErrorMapper. When it is an empty
        // list, nothing is sent at all.
        e.formErrors.non_field_errors?.let { errors ->
            if (errors.isNotEmpty()) {
                // Only the first non-field error is shown, and any others are dropped.
                val msg = errors.first()

                when {
                    // The server text is matched by substring against the localized resource
                    // string. When it matches, the dialog shows the resource title and message,
                    // not the server's text.
                    msg.contains(
                        resources.getString(R.string.first_time_waiver_error)
                    ) -> {
                        val firstTimeMessage = DialogMessage(
                            resources.getString(R.string.first_time_waiver_error),
                            resources.getString(R.string.first_time_waiver_error_msg)
                        )
                        upcomingReservationsFlow.send(CheckInEffect.ShowFirstTimeCheckIn(firstTimeMessage))
                    }
                    else -> {
                        upcomingReservationsFlow.send(CheckInEffect.Message(msg))
                    }
                }
            }
        } ?: run {
            val message = ErrorMapper.toMessage(e)
            upcomingReservationsFlow.send(CheckInEffect.Message(message))
        }
    }

    /**
     * This flow passes downstream only ActivityMessage values. Every value is logged before the
     * check, including the ones it drops.
     */
    class FilteredActivityEventFlow(private val source: Flow<TextContent>) :
        Flow<TextContent> {
        override suspend fun collect(collector: FlowCollector<TextContent>) {
            this.source.collect(FilteredActivityEventCollector(collector))
        }

        private class FilteredActivityEventCollector(private val downstream: FlowCollector<TextContent>) :
            FlowCollector<TextContent> {
            override suspend fun emit(value: TextContent) {
                AppLogger.logDebug { "filter: ActivityEvent=$value" }
                if (value is ActivityMessage) {
                    downstream.emit(value)
                }
            }
        }
    }

    private fun loadPage(page: Int) {
        AppLogger.logAction { pageLogMessage(page) }
        // The previous page load is cancelled so that a slower earlier request cannot emit its
        // effects after a newer page or refresh has started.
        pageJob?.cancel()
        val orderBy = ReservationOrder.CLASS_START_TIME_ASC
        val pageSize = 10
        pageJob = accountRepository.fetchReservationHistory(
            timeSlices = true,
            orderBy = orderBy,
            page = page,
            pageSize = pageSize
        )
            .onEach { paginatedClassReservations: ApiState<Any> ->
                AppLogger.logDebug { "onEach: mainFlowCollector  paginatedClassReservations=$paginatedClassReservations" }
                when (paginatedClassReservations) {
                    is ApiState.Error -> {
                        AppLogger.logDebug { "ApiState.Error" }
                        AppLogger.logDebug { "stateCallback.state = UpcomingReservationsState.Error" }
                        // Dismissed is sent before the Message, so the loading state is cleared
                        // before the error text arrives.
                        upcomingReservationsFlow.sendSuspend(CheckInEffect.Dismissed)
                        AppLogger.logDebug { "stateCallback.state = UpcomingReservationsState.Message(${paginatedClassReservations.throwable})" }
                        upcomingReservationsFlow.sendSuspend(
                            CheckInEffect.Message(
                                ErrorMapper.toMessage(
                                    paginatedClassReservations.throwable
                                )
                            )
                        )
                    }
                    is ApiState.Loading -> {
                        AppLogger.logDebug { "ApiState.Loading" }
                        // Page 1 sends Opened for the initial load. Every later page sends Reset,
                        // so a load-more shows the lighter loading state.
                        when (page) {
                            1 -> {
                                AppLogger.logDebug { "stateCallback.state = UpcomingReservationsState.InitialLoading" }
                                upcomingReservationsFlow.sendSuspend(CheckInEffect.Opened)
                            }
                            else -> {
                                AppLogger.logDebug { "stateCallback.state = UpcomingReservationsState.Loading" }
                                upcomingReservationsFlow.sendSuspend(
                                    CheckInEffect.Reset
                                )
                            }
                        }
                    }
                    is ApiState.Success -> {
                        AppLogger.logDebug { "ApiState.Success -> page = $page, totalPages = ${accountRepository.page}" }
                        // getPage() is read as the total page count. The load counts as final when
                        // there are no pages, the page came back empty, or it is past the end. For
                        // example, with 3 pages in total, page 4 is final, while pages 2 and 3 are
                        // not.
                        val isFinal = (accountRepository.page == 0)
                                || (paginatedClassReservations.model as PaginatedClassHistory).classHistory.isEmpty()
                                || (page > accountRepository.page)
                        when (isFinal) {
                            false -> {
                                // This is true only while pages remain after this one. With 3
                                // pages in total, page 2 gives true and page 3 gives false, so the
                                // last non-empty page still arrives as Success rather than
                                // Cancelled.
                                var show: Boolean = (page != accountRepository.page)
                                val payload =
                                    (paginatedClassReservations.model as PaginatedClassHistory).classHistory
                                AppLogger.logDebug { "stateCallback.state = UpcomingReservationsState.Success" }
                                upcomingReservationsFlow.sendSuspend(
                                    CheckInEffect.Success(
                                        payload,
                                        show
                                    )
                                )
                            }
                            else -> {
                                AppLogger.logDebug { "stateCallback.state = UpcomingReservationsState.Finished" }
                                upcomingReservationsFlow.sendSuspend(
                                    CheckInEffect.Cancelled
                                )
                            }
                        }
                    }
                }
            }
            .flowOn(dispatcher.getMainDispatcher())
            .launchIn(coroutineScope)
    }

    private fun pageLogMessage(page: Int): String = "page->$page"

    private fun actionLogMessage(action: CheckInAction): String = "action=$action"

    private fun initActionLogMessage(): String =
        "UpcomingReservationAction.Init"

    private fun refreshActionLogMessage(): String =
        "UpcomingReservationAction.Refresh"

    /**
     * The action is cast, so this must only be called with a LoadNextReservationPage action.
     */
    private fun nextPageActionLogMessage(
        action: CheckInAction,
        viewModel: UpcomingReservationsViewModel
    ): String {
        val upcomingReservationLoadNext = (action as CheckInAction.LoadNextReservationPage)
        return "UpcomingReservationAction.LoadNextReservationPage(page=${upcomingReservationLoadNext.page}, totalPages=${viewModel.accountRepository.page})"
    }

    /**
     * Same precondition as above: only call this with a LoadNextReservationPage action.
     */
    private fun totalPagesLogMessage(
        viewModel: UpcomingReservationsViewModel,
        action: CheckInAction
    ): String {
        val upcomingReservationLoadNext = (action as CheckInAction.LoadNextReservationPage)
        return "total pages: ${viewModel.accountRepository.page} >= page: ${upcomingReservationLoadNext.page}"
    }

    private fun finishedStateLogMessage(): String =
        "stateCallback.state = UpcomingReservationsState.Finished"

    private fun checkInActionLogMessage(): String =
        "UpcomingReservationAction.CheckInUser"

    fun dispatchAction(action: CheckInAction) {
        AppLogger.logAction { actionLogMessage(action) }
        when (action) {
            is CheckInAction.InitPage -> {
                AppLogger.logDebug { initActionLogMessage() }
                loadPage(page = action.page)
            }
            is CheckInAction.RefreshPage -> {
                AppLogger.logDebug { refreshActionLogMessage() }
                loadPage(page = action.page)
            }
            is CheckInAction.LoadNextReservationPage -> {
                AppLogger.logDebug { nextPageActionLogMessage(action, this) }
                // A request is made only when the page is within the total. Beyond it, Cancelled
                // is sent at once and nothing is fetched. This uses send, not sendSuspend, because
                // dispatchAction is not a suspend function.
                if (accountRepository.page >= action.page) {
                    AppLogger.logDebug { totalPagesLogMessage(this, action) }
                    loadPage(page = action.page)
                } else {
                    AppLogger.logDebug { finishedStateLogMessage() }
                    upcomingReservationsFlow.send(CheckInEffect.Cancelled)
                }
            }
            is CheckInAction.CheckInUser -> {
                AppLogger.logDebug { checkInActionLogMessage() }
                // A repeated check-in for any reservation replaces the one in flight, so only the
                // latest request sends effects and analytics.
                checkInJob?.cancel() // 1. Cancel any existing job.
                checkInJob = accountRepository.refreshReservation(
                    reservationId = action.reservationId
                ).onEach { reservationApiState: ApiState<Any> ->
                    when (reservationApiState) {
                        is ApiState.Loading -> {
                            AppLogger.logDebug { "ApiState.Loading" }
                            upcomingReservationsFlow.sendSuspend(
                                CheckInEffect.Opened
                            )
                        }
                        is ApiState.Success -> {
                            val reservation = reservationApiState.model as Reservation
                            AppLogger.logDebug { "ApiState.Success: Reservation->$reservation" }
                            upcomingReservationsFlow.sendSuspend(
                                CheckInEffect.LaunchGeoCheckIn(
                                    CheckInStatus.Success(reservation.id, reservation.status)
                                )
                            )
                            // analytics
                            mixpanelAPIWrapper.track(
                                AnalyticsEvent.CHECK_IN_SUCCESS,
                                action.scheduledClass.buildClassProperties()
                            )
                            // widget
                            ClassInSessionChecker.checkClassInSession(
                                widgetManager = widgetManager,
                                preferenceHelper = preferenceHelper
                            )
                        }
                        is ApiState.Error -> {
                            AppLogger.logDebug { "ApiState.Error" }
                            // Form errors go through showFormError, and all other errors go
                            // through ErrorMapper. In both cases CHECK_IN_FAILED is tracked after
                            // the message has been sent.
                            when (reservationApiState.throwable) {
                                is FormException -> {
                                    showFormError(reservationApiState.throwable)
                                }
                                else -> {
                                    upcomingReservationsFlow.sendSuspend(
                                        CheckInEffect.Message(ErrorMapper.toMessage(reservationApiState.throwable))
                                    )
                                }
                            }
                            // analytics
                            mixpanelAPIWrapper.track(
                                AnalyticsEvent.CHECK_IN_FAILED,
                                action.scheduledClass.buildClassProperties()
                            )
                        }
                    }
                }
                    .flowOn(dispatcher.getMainDispatcher())
                    .launchIn(coroutineScope)
            }
        }
    }
}
