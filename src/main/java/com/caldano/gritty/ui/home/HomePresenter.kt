package com.caldano.gritty.ui.home

import app.activityevents.HideMaintenanceBanner
import app.activityevents.LaunchGamificationWebViewEvent
import app.activityevents.ReservationCancelled
import app.activityevents.ReviewPromptManager
import app.activityevents.ShowFifthTabEvent
import app.activityevents.TextContent
import app.activityevents.ActivityMessage
import analytics.ActivityEventReceiver
import app.logging.AppLogger
import app.survey.NotificationRepository
import com.google.gson.reflect.TypeToken
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.TileWithComponents
import com.caldano.gritty.repository.models.Credit
import com.caldano.gritty.repository.models.Membership
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.widgets.ClassInSessionChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Comparator

class HomePresenter {

    inner class AccountStateCollector2(private val action: HomeAction) {
        private fun stateLogMessage(state: ApiState) = "onEach: accountState=${state}"
        private fun successMessage() = "ApiState.Success"
        private fun errorMessage() = "ApiState.Error"
        private fun loadingMessage() = "ApiState.Loading"

        suspend operator fun invoke(state: ApiState) {
            AppLogger.v { stateLogMessage(state) }
            when (state) {
                is ApiState.Loading -> {
                    AppLogger.v { loadingMessage() }
                    // During a refresh, a loading state sends Logout. Other actions ignore
                    // loading, and the early return skips every check below.
                    if (action is HomeAction.Refresh) {
                        stateCallback(HomeEvent.Logout)
                    }
                    return
                }
                is ApiState.Success -> {
                    AppLogger.v { successMessage() }

                    stateCallback(HomeEvent.Ignore)
                    // Waits for yearInReviewJob, if one is running, before the class-in-session
                    // and permission steps. When it is null the code continues at once.
                    yearInReviewJob?.join()
                }
                is ApiState.Error -> {
                    AppLogger.v { errorMessage() }
                    val errorMessage = ActivityEventReceiver.describe(state.throwable)
                    stateCallback(HomeEvent.Error(errorMessage))
                    // An error reports a description of the throwable and ends here, so the checks
                    // below run only after Success.
                    return
                }
            }

            ClassInSessionChecker.checkClassInSession(resources, preferenceHelper)

            account.upcomingBookingNotificationDateTime
            // The permission request goes out only when the flag is on. locationName is null when
            // the account has no home location.
            if (featureFlagManager.isFeatureEnabled) {
                stateCallback(HomeEvent.RequestBookingWindowPermission(
                    userUpcomingBookingNotificationTime = account.upcomingBookingNotificationDateTime,
                    locationName = account.homeLocation?.name
                ))
            }

        }
    }

    inner class CsatDialogCoroutine(private val state: ApiState) {
        private fun csatEnabledMessage() = "HomeStateMachine : CSAT dialog is enabled"

        suspend operator fun invoke(scope: CoroutineScope) {

            // Build this only with a Success state, or the cast throws ClassCastException. The
            // model must also be a List.
            val state = state as ApiState.Success
            // An empty list skips the survey check even when CSAT is enabled.
            if (sharedPrefsRepository.settings.isMobileCSATEnabled && (state.model as List<*>).isNotEmpty()) {
                AppLogger.v { csatEnabledMessage() }
                checkSurveyFrom(state.model)
            }
        }
    }

    /**
     * Passes on only the activity event types that are handled here.
     */
    internal class ActivityEventFlow(private val input: Flow<Any>) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            /**
             * Forwards matching events to [collector].
             */
            class ActivityEventCollector(private val collector: FlowCollector<Any>) :
                FlowCollector<Any> {
                override suspend fun emit(activityEvent: Any) {
                    // Every incoming event must be a TextContent, or the cast throws. Only the
                    // five types listed are forwarded, as the original object. All others are
                    // dropped.
                    val activityEvent2 = activityEvent as TextContent
                    AppLogger.v { "filter: ActivityEvent=$activityEvent2" }

                    if (activityEvent2 is ReservationCancelled
                         || activityEvent2 is ActivityMessage || activityEvent2 is HideMaintenanceBanner
                        || activityEvent2 is ShowFifthTabEvent || activityEvent2 is LaunchGamificationWebViewEvent) {
                        collector.emit(activityEvent)
                    }
                }
            }

            // The filter is applied anew each time this flow is collected.
            input.collect(ActivityEventCollector(collector))
        }
    }
    /**
     * Subclassing keeps the List<TileWithComponents> type argument for Gson, which erasure would
     * otherwise lose.
     */
    class TileListTypeToken : TypeToken<List<TileWithComponents>>()


    class CreditExpirationComparator : Comparator<Credit> {
        override fun compare(lhs: Credit, rhs: Credit): Int {
            // compareValues puts a null date before any non-null date, so credits without one sort
            // first in ascending order.
            return compareValues(lhs.expirationDate, rhs.expirationDate)
        }
    }

    class MembershipNextChargeComparator : Comparator<Membership> {
        override fun compare(lhs: Membership, rhs: Membership): Int {
            // A null nextChargeDate sorts before any set date, and equal dates compare as 0.
            return compareValues(lhs.nextChargeDate, rhs.nextChargeDate)
        }
    }

    class MembershipEndDateComparator : Comparator<Membership> {
        override fun compare(lhs: Membership, rhs: Membership): Int {
            // A null endDate sorts before any set date, and equal dates compare as 0.
            return compareValues(lhs.endDate, rhs.endDate)
        }
    }



    inner class ReservationInstructorSync(private val reservation: Reservation){
        suspend operator fun invoke(state: ApiState) {
            // Loading and Error only log. Success acts only when the model is true.
            when (state) {
                is ApiState.Loading -> AppLogger.v { loadingStateMessage() }
                is ApiState.Success -> {
                    AppLogger.v { successStateMessage() }
                    // The first instructor is read by index, so the class needs at least one
                    // instructor.
                    if (state.model) {
                        // Always check against first instructor only
                        val survey =
                            NotificationRepository.fetchCustomerSurveyForInstructor(
                                roomDatabase.getNavigator(),
                                reservation.scheduledClass.instructors[0].id
                            )
                        if (survey != null) {
                            AppLogger.v { instructorExistsMessage() }

                            // The ids are compared as strings. A survey for this same reservation
                            // goes to promptIfEligible, and any other reservation goes to
                            // checkAndPrompt.
                            if(reservation.id == survey.reservationId.toString()){
                                ReviewPromptManager.promptIfEligible(
                                    settings = marianaSettings,
                                    queue = launchDialogQueue,
                                    entity = survey,
                                    reservation = reservation, hasRatedClass = false, dispatcher = roomDatabase.getNavigator()
                                )

                            }
                            else{
                                AppLogger.v { newReservationMessage() }
                                ReviewPromptManager.checkAndPrompt(
                                    navigator = roomDatabase.getNavigator(),
                                    newReservationItem = reservation,
                                    settings = marianaSettings,
                                    launchDialogQueue = launchDialogQueue
                                )
                            }
                        } else {
                            // No survey for this instructor, so the reservation is queued instead
                            // of prompted.
                            AppLogger.v { attendedWithNewInstructorMessage() }
                            ReviewPromptManager.addReservationItem(roomDatabase.getNavigator(), reservation, launchDialogQueue)
                        }
                    }
                }
                is ApiState.Error -> AppLogger.v { errorStateMessage() }
            }
        }

        private fun instructorExistsMessage() = "Instructor exists in the database."
        private fun newReservationMessage() = "New reservation."
        private fun attendedWithNewInstructorMessage() =
            "User has attended a class with new instructor."

        private fun successStateMessage() = "ApiState.Success"
        private fun errorStateMessage() = "ApiState.Error"
        private fun loadingStateMessage() = "ApiState.Loading"

    }
}
