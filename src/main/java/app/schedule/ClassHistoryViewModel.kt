/*
 * Turns three incoming event streams and two repository flows into CheckInEvent values sent on
 * classHistoryUiState, which the screen observes. The init block starts collecting the geo
 * check-in, loading-toggle and activity-message streams in coroutineScope, so they run as long as
 * that scope does. requestPage and handleAction start page loads through loadPageAsync, and
 * handleAction also starts reservation check-ins. pageJob and checkInJob each hold at most one
 * running collection, which is cancelled before a new one starts. A successful check-in rebuilds
 * classHistoryComponent, sends analytics and refreshes the today-class widget.
 */
package app.schedule

import android.content.res.Resources
import app.activityevents.ActivityMessage
import app.activityevents.CheckInStatus
import app.activityevents.PaymentSession
import app.activityevents.TextContent
import app.activityevents.ToggleMode
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.MessageChannel
import app.analytics.MixpanelTracker
import app.analytics.PreferencesProvider
import app.analytics.buildClassProperties
import app.locationselect.CheckInDialog
import app.locationselect.DialogMessage
import app.logging.AppLogger
import app.analytics.AnalyticsEvent
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.api.models.PaginatedClassHistory
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.ReservationOrder
import com.caldano.gritty.ui.components.ClassHistoryComponent
import com.caldano.gritty.widgets.ClassInSessionChecker
import com.caldano.gritty.widgets.TodayClassWidgetUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

/**
 * Every collection launched here uses the injected coroutineScope and is moved to
 * dispatcher.mainDispatcher with flowOn, so cancelling that scope stops all of them.
 */
class ClassHistoryViewModel @Inject constructor(
    private val dispatcher: DispatcherPair,
    private val accountRepository: AccountRepository,
    val classHistoryUiState: MessageChannel,
    private val mixpanelAPIWrapper: MixpanelTracker,
    private val widgetManager: TodayClassWidgetUpdater,
    private val resources: Resources,
    private val preferenceHelper: PreferencesProvider,
    activityEventReceiver: PaymentSession<TextContent>,
    private var loadingEventReceiver: PaymentSession<ToggleMode>,
    private var geoCheckInEventReceiver: PaymentSession<CheckInStatus>,
    private val coroutineScope: CoroutineScope
) {

    /**
     * Holds the refresh started by the latest CheckInUser action; it is cancelled and replaced on
     * each new one, so only one refresh reports results at a time.
     */
    private var checkInJob: Job? = null
    /**
     * Holds the latest page load; a new request cancels the previous one, so an older page cannot
     * send Success after a newer one.
     */
    private var pageJob: Job? = null

    /**
     * Rebuilt from the returned reservation on every successful check-in, with showDate and
     * isClickable true and isUpcomingReservation false.
     */
    private var classHistoryComponent: ClassHistoryComponent? = null

    init {

        AppLogger.trace()

        // AttemptCheckIn passes its reservationId and scheduledClass through, and Idle maps to
        // Loading. Any other status is wrapped whole in LaunchGeoCheckIn, so added CheckInStatus
        // subtypes reach the UI through that branch without changes here.
        geoCheckInEventReceiver.events().onEach { stateCallbackState ->
            when (stateCallbackState) {
                is CheckInStatus.AttemptCheckIn -> {
                    AppLogger.verbose {
                        "stateCallbackState.state = ClassHistoryState.AttemptCheckIn(${stateCallbackState.reservationId})"
                    }

                    classHistoryUiState.sendSuspend(
                        CheckInEvent.AttemptCheckIn(
                            reservationId = stateCallbackState.reservationId,
                            scheduledClass = stateCallbackState.scheduledClass
                        )
                    )
                }
                is CheckInStatus.Idle -> {
                    AppLogger.verbose { "stateCallbackState.state = ClassHistoryState.Refresh" }

                    classHistoryUiState.sendSuspend(CheckInEvent.Loading)
                }

                else -> {
                    AppLogger.verbose {
                        "stateCallbackState.state = ClassHistoryState.LaunchGeoCheckIn($stateCallbackState)"
                    }

                    classHistoryUiState.sendSuspend(
                        CheckInEvent.LaunchGeoCheckIn(stateCallbackState)
                    )
                }
            }
        }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)

        // The when covers both ToggleMode values: SHOW sends Dismissed and HIDE sends Cancel.
        loadingEventReceiver.events().onEach { loadingEvent ->
            AppLogger.verbose {
                "onEach: loadingEvent -> $loadingEvent"
            }
            when (loadingEvent) {
                ToggleMode.SHOW -> {
                    AppLogger.verbose { "LoadingEvent.SHOW" }
                    classHistoryUiState.sendSuspend(CheckInEvent.Dismissed)
                }
                ToggleMode.HIDE -> {
                    AppLogger.verbose { "LoadingEvent.HIDE" }
                    classHistoryUiState.sendSuspend(CheckInEvent.Cancel)

                }
            }
        }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)

        // The filter passes only ActivityMessage events. Of those, only the FirstTimeCheckIn and
        // UnsignedWaiverCheckIn dialog types produce UI events, each carrying its dialogMessage;
        // other dialog types are logged and dropped.
        activityEventReceiver.events()
            .filter { event ->
                AppLogger.verbose { "filter: ActivityEvent=$event" }
                event is ActivityMessage
            }.onEach { event ->

                if (event is ActivityMessage) {

                    // Binding the dialog type to a val lets each branch smart-cast it and read
                    // dialogMessage from that subtype.
                    when (val type = event.dialogType) {

                        is CheckInDialog.FirstTimeCheckIn -> {
                            AppLogger.verbose { "onEach: stateCallback.state = ClassHistoryState.ShowFirstTimeCheckIn" }

                            classHistoryUiState.sendSuspend(
                                CheckInEvent.ShowFirstTimeCheckIn(
                                    type.dialogMessage
                                )
                            )

                        }

                        is CheckInDialog.UnsignedWaiverCheckIn -> {
                            AppLogger.verbose { "onEach: stateCallback.state = ClassHistoryState.ShowUnsignedWaiverPrompt" }

                            classHistoryUiState.sendSuspend(
                                CheckInEvent.ShowUnsignedWaiverPrompt(
                                    type.dialogMessage
                                )
                            )
                        }
                        else -> {
                            AppLogger.verbose { "onEach: ignored ActivityMessage=${event.text}" }
                        }
                    }
                } else {
                    AppLogger.warn { "unexpected activityEvent=$event" }
                }
            }.flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * accountRepository.page is used as the total page count from earlier fetches. With a total of
     * 3, a request for page 3 loads, while page 4 sends Dismiss without a fetch. While the total
     * is 0, any positive page number is dismissed.
     */
    fun requestPage(pageNumber: Int) {
        AppLogger.debug {
            "page=$pageNumber, totalPages=${accountRepository.page}"
        }
        if (accountRepository.page >= pageNumber) {
            loadPageAsync(pageNumber)
        } else {
            classHistoryUiState.send(CheckInEvent.Dismiss)
        }
    }

    /**
     * Loads the given page of the class history.
     */
    private fun loadPageAsync(pageNumber: Int) {
        AppLogger.debug()

        // cancel running job
        pageJob?.cancel()

        // Requests newest-first history (CLASS_START_TIME_DESC) in pages of 20 with timeSlices
        // off; the returned flow reports Loading, Success or Error states.
        pageJob = accountRepository.fetchReservationHistory(
            timeSlices = false,
            orderBy = ReservationOrder.CLASS_START_TIME_DESC,
            page = pageNumber,
            pageSize = 20
        ).onEach { paginatedClassHistory ->

            AppLogger.verbose {
                "onEach: mainFlowCollector  paginatedClassHistory=$paginatedClassHistory"
            }

            when (paginatedClassHistory) {
                is ApiState.Loading -> {
                    AppLogger.verbose { "ApiState.Loading" }

                    // Page 1 sends Close and later pages send Dismissed, so the UI can tell a
                    // first load from an appended page.
                    if (pageNumber == 1) {
                        classHistoryUiState.sendSuspend(CheckInEvent.Close)
                    } else {
                        classHistoryUiState.sendSuspend(CheckInEvent.Dismissed)
                    }
                }

                is ApiState.Success -> {
                    AppLogger.verbose { "ApiState.Success -> page = $pageNumber, totalPages = ${accountRepository.page}" }

                    // The total is read again after the fetch. A total of 0 means no history and
                    // sends Dismiss. Otherwise the requested page is compared to the total: with a
                    // total of 3, page 2 sends Success(list, true) and page 3 sends Success(list,
                    // false). A page above the total, or an empty list in either Success branch,
                    // sends Dismiss.
                    if (accountRepository.page == 0) {
                        classHistoryUiState.sendSuspend(CheckInEvent.Dismiss)
                    } else if (pageNumber == accountRepository.page) {
                        // Expects the Success model of this flow to be a PaginatedClassHistory;
                        // any other model type fails the cast inside the collector.
                        val viewAll = (paginatedClassHistory.model as PaginatedClassHistory)
                        if (viewAll.classHistory.isNotEmpty()) {
                            classHistoryUiState.sendSuspend(CheckInEvent.Success(viewAll.classHistory, false))
                        } else {
                            classHistoryUiState.sendSuspend(CheckInEvent.Dismiss)
                        }
                    } else if (pageNumber < accountRepository.page) {
                        val viewAll = (paginatedClassHistory.model as PaginatedClassHistory)
                        if (viewAll.classHistory.isNotEmpty()) {
                            classHistoryUiState.sendSuspend(CheckInEvent.Success(viewAll.classHistory, true))
                        } else {
                            classHistoryUiState.sendSuspend(CheckInEvent.Dismiss)
                        }

                    } else {
                        classHistoryUiState.sendSuspend(CheckInEvent.Dismiss)
                    }
                }

                is ApiState.Error -> {
                    AppLogger.verbose { "ApiState.Error" }

                    // Two events go out in order: the raw throwable message, which becomes the
                    // text "null" when the message is absent, and then the user-facing text from
                    // ErrorMapper.
                    classHistoryUiState.sendSuspend(
                        CheckInEvent.CheckInError(
                            paginatedClassHistory.throwable.message.toString()
                        )
                    )
                    classHistoryUiState.sendSuspend(
                        CheckInEvent.Message(ErrorMapper.getErrorMessage(paginatedClassHistory.throwable))
                    )
                }
            }

        }.flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * Sends its result with non-suspending send, unlike the flow collectors, which use
     * sendSuspend.
     */
    private fun showFormError(exception: FormException) {
        AppLogger.debug()

        // There are three cases. A null non_field_errors list sends the mapped exception message
        // as CheckInError. A non-empty list inspects only its first entry. An empty list sends the
        // localized unexpected-error string as CheckInError.
        val nonFieldErrors = exception.formErrors.non_field_errors
        if (nonFieldErrors == null) {
            classHistoryUiState.send(CheckInEvent.CheckInError(ErrorMapper.getErrorMessage(exception)))
        } else if (nonFieldErrors.isNotEmpty()) {
            val nonFieldErrorResponse = nonFieldErrors.first()
            val firstTimeCheckInErrorMessage = resources.getString(R.string.all_no_first_checkin)

            // The server text is matched against the localized first-check-in string. On a match,
            // the first-time dialog opens with fixed resource header and subheader instead of the
            // server text. Otherwise the server text is shown as a Message.
            if (nonFieldErrorResponse.contains(firstTimeCheckInErrorMessage)) {
                classHistoryUiState.send(
                    CheckInEvent.ShowFirstTimeCheckIn(
                        DialogMessage(
                            header = resources.getString(R.string.all_no_first_checkin),
                            subHeader = resources.getString(R.string.checkin_error)
                        )
                    )
                )

            } else {
                classHistoryUiState.send(CheckInEvent.Message(nonFieldErrorResponse))
            }
        } else {
            val apiErrorMessage = ErrorMapper.getLocalizedString("ex_an_unexpected_error_has_occurred")
            classHistoryUiState.send(CheckInEvent.CheckInError(apiErrorMessage))
        }
    }

    /**
     * pageNumber defaults to 1 and is read only by the Idle action.
     */
    fun handleAction(
        action: CheckInAction2,
        pageNumber: Int = 1
    ) {
        AppLogger.debug { "action=$action" }

        when (action) {
            CheckInAction2.Idle -> {
                AppLogger.verbose { "ClassHistoryAction.Loading" }

                // Unlike requestPage, this path does not check the requested page against the
                // known page total before loading.
                loadPageAsync(pageNumber)
            }

            is CheckInAction2.CheckInUser -> {
                AppLogger.verbose { "ClassHistoryAction.CheckInUser" }

                // cancel running job
                checkInJob?.cancel()

                // Re-fetches the reservation to perform the check-in. Loading states are only
                // logged, so the UI hears nothing until Success or Error.
                checkInJob = accountRepository.refreshReservation(action.reservationId)
                    .onEach { recyclerState2 ->

                        when (recyclerState2) {

                            is ApiState.Loading -> {
                                AppLogger.verbose { "ApiState.Loading" }
                            }
                            is ApiState.Success -> {
                                AppLogger.verbose { "ApiState.Success: Reservation->${recyclerState2.model}" }

                                // Cancel is sent first, then LaunchGeoCheckIn with a Success
                                // status built from the returned reservation id and status.
                                classHistoryUiState.sendSuspend(CheckInEvent.Cancel)

                                val reservation = recyclerState2.model

                                classHistoryUiState.sendSuspend(
                                    CheckInEvent.LaunchGeoCheckIn(
                                        CheckInStatus.Success(
                                            reservation.id,
                                            reservation.status
                                        )
                                    )
                                )


                                // A reservation without a spot gives an empty spot name instead of
                                // null.
                                val spot = reservation.spot?.name.orEmpty()

                                classHistoryComponent =
                                    ClassHistoryComponent(
                                        scheduledClass = reservation.scheduledClass,
                                        showDate = true,
                                        isClickable = true,
                                        reservationId = reservation.id,
                                        status = reservation.status,
                                        spotName = spot,
                                        isUpcomingReservation = false
                                    )

                                // Both success and failure analytics take class properties from
                                // the action's scheduledClass, not from the refreshed reservation.
                                mixpanelAPIWrapper.track(
                                    AnalyticsEvent.CHECK_IN_SUCCESS,
                                    action.scheduledClass.buildClassProperties()
                                )

                                // Runs after every successful check-in, passing the widget updater
                                // and preferences so the today-class widget reflects the new
                                // state.
                                ClassInSessionChecker.checkClassInSession(
                                    widgetManager,
                                    preferenceHelper
                                )
                            }
                            is ApiState.Error -> {
                                AppLogger.verbose { "ApiState.Error" }

                                // Cancel is sent before the error so that the Cancel event comes
                                // first, as on success.
                                classHistoryUiState.sendSuspend(CheckInEvent.Cancel)

                                val throwable = recyclerState2.throwable

                                // FormException goes through showFormError for its non-field-error
                                // handling; every other throwable gets the generic mapped message.
                                if (throwable is FormException) {
                                    showFormError(throwable)
                                } else {
                                    classHistoryUiState.sendSuspend(
                                        CheckInEvent.CheckInError(ErrorMapper.getErrorMessage(throwable))
                                    )
                                }

                                mixpanelAPIWrapper.track(
                                    AnalyticsEvent.CHECK_IN_FAILED,
                                    action.scheduledClass.buildClassProperties()
                                )
                            }

                        }
                    }
                    .flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)
            }

            else -> {
                // Any other action is logged and ignored.
                AppLogger.warn { "unexpected action=$action" }
            }
        }
    }

}
