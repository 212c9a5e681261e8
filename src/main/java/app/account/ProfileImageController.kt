/*
 * Uploads a chosen profile image and relays the upload's progress as UI states. onAction collects
 * the repository's upload flow in the injected scope and sends a ProfileImageUiState on
 * profileImageFlow for each ApiState. Loading maps to LoadingState, Success to SuccessState, and
 * Error to ErrorState carrying a message from ErrorMapper. activeJob holds the current collection,
 * so a new selection cancels the earlier one.
 */
package app.account

import app.analytics.DispatcherPair as CoroutineDispatchers
import app.analytics.ErrorMapper
import app.analytics.MessageChannel
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.ProfileImageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

class ProfileImageController @Inject constructor(
    val profileImageFlow: MessageChannel,
    private val profileImageRepository: ProfileImageRepository,
    private val coroutineScope: CoroutineScope,
    private val dispatcher: CoroutineDispatchers
) {

    /**
     * Null until the first selection, then replaced by each new selection and never cleared.
     */
    private var activeJob: Job? = null

    fun onAction(action: ProfileImageAction) {
        AppLogger.logMethod()
        when (action) {
            is ProfileImageAction.ImageSelected -> {
                // Only one upload is observed at a time.
                activeJob?.cancel()
                // flowOn sits after onEach, so both the upload and the sends run on the IO
                // dispatcher; launchIn returns the Job kept for later cancellation.
                activeJob = profileImageRepository.uploadProfileImage(action.uri).onEach { apiState ->
                    when (apiState) {
                        is ApiState.Success -> {
                            AppLogger.v { "ApiState.Success" }
                            profileImageFlow.sendSuspend(
                                ProfileImageUiState.SuccessState
                            )
                        }
                        is ApiState.Loading -> {
                            AppLogger.v { "ApiState.Loading" }
                            profileImageFlow.sendSuspend(ProfileImageUiState.LoadingState)
                        }
                        is ApiState.Error -> {
                            AppLogger.v { "ApiState.Error" }
                            profileImageFlow.sendSuspend(
                                ProfileImageUiState.ErrorState(
                                    ErrorMapper.getErrorMessage(apiState.throwable)
                                )
                            )
                        }
                    }
                }.flowOn(dispatcher.ioDispatcher).launchIn(coroutineScope)
            }
        }
    }
}
