/*
 * Turns membership cancellation actions into UI states sent over a message channel. Init fetches
 * the cancellation reasons, and CancelMembership submits a form built from the chosen reason and
 * comments for a membership id. Each repository flow is collected in the injected scope. Every
 * Loading, Success or Error emission is mapped to a MembershipCancelState and sent with
 * sendSuspend. The two requests keep separate jobs but write into the same channel.
 */
package app.account

import app.analytics.DispatcherPair
import app.analytics.MessageChannel
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.CancelMembershipForm
import com.caldano.gritty.repository.AccountRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

class CancelMembershipReasonsViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    val cancelMembershipReasonsUiFlow: MessageChannel,
    private val dispatcher: DispatcherPair,
    private val coroutineScope: CoroutineScope
) {
    /**
     * Collection of the current reasons fetch, kept so that a repeated Init can stop the earlier
     * one.
     */
    private var reasonsJob: Job? = null
    /**
     * Separate from reasonsJob, so submitting a cancellation never stops a reasons fetch that is
     * still running.
     */
    private var cancelJob: Job? = null

    init {
        AppLogger.log()
    }

    /**
     * Each call starts a new collection and returns at once; its results arrive later on
     * cancelMembershipReasonsUiFlow.
     */
    fun handleAction(action: CancelMembershipAction) {
        AppLogger.logCall()
        when (action) {
            is CancelMembershipAction.Init -> {
                AppLogger.logLazy { "CancelMembershipReasonAction.Init" }
                // Stops the previous fetch first so its late emissions cannot overwrite this one's
                // states. It is null on the first call, so nothing is cancelled then.
                reasonsJob?.cancel()
                // flowOn applies to everything above it, so the repository flow and the onEach
                // mapping run on the main dispatcher. launchIn starts collection in coroutineScope
                // and returns the Job.
                reasonsJob = accountRepository
                    .fetchCancelMembershipReasons()
                    .onEach { state ->
                        when (state) {
                            is ApiState.Loading -> {
                                AppLogger.logLazy { "ApiState.Loading" }
                                cancelMembershipReasonsUiFlow.sendSuspend(
                                    MembershipCancelState.ShowLoading
                                )
                            }
                            is ApiState.Success -> {
                                AppLogger.logLazy { "ApiState.Success" }
                                cancelMembershipReasonsUiFlow.sendSuspend(
                                    MembershipCancelState.ShowCancellationReasons(
                                        state.model
                                    )
                                )
                            }
                            is ApiState.Error -> {
                                AppLogger.logLazy { "ApiState.Error" }
                                // A throwable without a message still produces ShowError, with an
                                // empty text in its place.
                                cancelMembershipReasonsUiFlow.sendSuspend(
                                    MembershipCancelState.ShowError(
                                        state.throwable.message ?: ""
                                    )
                                )
                            }
                        }
                    }
                    .flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)
            }

            is CancelMembershipAction.CancelMembership -> {
                AppLogger.logLazy { "CancelMembershipReasonAction.CancelMembership" }
                val cancelMembershipForm = CancelMembershipForm(
                    action.cancelMembershipReason,
                    action.comments
                )
                // Same pattern as Init: a repeated submit drops collection of the earlier
                // request's flow before the new one starts.
                cancelJob?.cancel()
                cancelJob = accountRepository
                    .cancelMembership(action.membershipId, cancelMembershipForm)
                    .onEach { state ->
                        when (state) {
                            is ApiState.Loading -> {
                                AppLogger.logLazy { "ApiState.Loading" }
                                cancelMembershipReasonsUiFlow.sendSuspend(MembershipCancelState.ShowLoading)
                            }
                            is ApiState.Success -> {
                                AppLogger.logLazy { "ApiState.Success" }
                                // The Success model is not used here; only completion is reported.
                                cancelMembershipReasonsUiFlow.sendSuspend(MembershipCancelState.MembershipCancelSuccess)
                            }
                            is ApiState.Error -> {
                                AppLogger.logLazy { "ApiState.Error" }
                                cancelMembershipReasonsUiFlow.sendSuspend(
                                    MembershipCancelState.ShowError(
                                        state.throwable.message ?: ""
                                    )
                                )
                            }
                        }
                    }
                    .flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)
            }
        }
    }
}
