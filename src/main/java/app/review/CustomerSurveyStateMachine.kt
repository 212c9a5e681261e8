package app.review

import app.analytics.DispatcherPair
import app.analytics.MessageChannel
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.CSATSubmitBody
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.room.AppDatabase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Runs the customer satisfaction survey sheet. A submitted review is sent to the server; a
 * submitted or skipped survey is then marked completed on the device, so it is not offered again,
 * and the sheet is dismissed.
 */
class CustomerSurveyStateMachine @Inject constructor(
    private val coroutineScope: CoroutineScope,
    private val dispatcher: DispatcherPair,
    private val accountRepository: AccountRepository,
    private val database: AppDatabase,
) {
    private val customerSurveyUiState = MessageChannel()

    private var submitJob: Job? = null

    init {
        AppLogger.logCreated()
    }

    /**
     * The channel of [CustomerSurveyState]s the sheet renders.
     */
    fun stateFlow(): MessageChannel = customerSurveyUiState

    fun dispatch(action: ReviewAction) {
        AppLogger.logEnter { "action=$action" }
        when (action) {
            is ReviewAction.SubmitReview -> submitReview(action)
            is ReviewAction.SkipReview -> coroutineScope.launch(dispatcher.ioDispatcher) {
                completeSurvey(action.reservationId)
            }
        }
    }

    private fun submitReview(review: ReviewAction.SubmitReview) {
        AppLogger.logEnter()
        // A second tap restarts the request, so only one submission reports back.
        submitJob?.cancel()
        val body = CSATSubmitBody(
            review.rating,
            review.feedback,
            review.comment,
            review.privacyChoice,
            review.instructorName,
        )
        submitJob = accountRepository.submitCsat(body)
            .onEach { state ->
                when (state) {
                    is ApiState.Loading -> AppLogger.logDebug { "ApiState.Loading" }
                    is ApiState.Success -> {
                        AppLogger.logDebug { "ApiState.Success" }
                        completeSurvey(review.reservationId)
                    }
                    is ApiState.Error -> {
                        // Not marked completed, so the survey can be offered again.
                        AppLogger.logError(state.throwable) { "ApiState.Error" }
                        customerSurveyUiState.send(CustomerSurveyState.DismissDialog)
                    }
                }
            }
            .flowOn(dispatcher.ioDispatcher)
            .launchIn(coroutineScope)
    }

    private suspend fun completeSurvey(reservationId: Int) {
        AppLogger.logEnter { "reservationId=$reservationId" }
        database.customerSurveyDao.updateSurveyCompleted(reservationId, true)
        customerSurveyUiState.send(CustomerSurveyState.DismissDialog)
    }
}
