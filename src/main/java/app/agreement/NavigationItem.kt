/*
 * Turns a sign request into a collection of the repository's sign flow and maps each API state
 * onto the sign sheet's state: Loading, Success, or a Message with the mapped error text.
 * Collection runs in the injected scope, and signingJob holds the latest one.
 */
package app.agreement

import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.logging.AppLogger
import app.signature.AsyncAgreementRequest
import app.signature.AsyncAgreementState
import app.signature.AsyncAgreementView
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AgreementRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** Signs a post-purchase (async) agreement through the backend and tells the sign sheet how it went. */
class NavigationItem @Inject constructor(
    private val agreementRepository: AgreementRepository,
    private val stateCallback: AsyncAgreementView,
    private val dispatcher: DispatcherPair,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Null until the first sign request; it holds the running collection so the next request can
     * cancel it.
     */
    private var signingJob: Job? = null

    fun submit(action: AsyncAgreementRequest) {
        AppLogger.info { "action=$action" }
        when (action) {
            is AsyncAgreementRequest.SignAgreement -> {
                // One sign request at a time: a new one cancels the previous collection.
                signingJob?.cancel()
                // The agreement's signature id and the request body go to the repository
                // unchanged.
                signingJob = agreementRepository.signAsyncAgreement(action.purchaseAgreementSignatureId, action.signingBody)
                    .onEach { state ->
                        AppLogger.debug { "signAsyncAgreement state=$state" }
                        // This runs on mainDispatcher, because the flowOn below applies to this
                        // onEach and to the repository flow above it.
                        stateCallback.state = when (state) {
                            is ApiState.Loading -> AsyncAgreementState.Loading
                            is ApiState.Success -> AsyncAgreementState.Success
                            is ApiState.Error -> AsyncAgreementState.Message(ErrorMapper.errorMessage(state.throwable))
                        }
                    }
                    .flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)
            }
        }
    }
}
