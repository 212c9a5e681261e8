/*
 * Turns AgreementRequest actions into a repository signing call and maps each ApiState that call's
 * flow emits to a SignatureState assigned on the injected SignatureStateListener. Only
 * SignAgreement is handled; other actions are just logged. Starting a new signature cancels the
 * previous collection, so only one is collected at a time. The repository flow and the mapping run
 * on the main dispatcher, while collection is launched in the injected coroutineScope.
 */
package agreement

import app.analytics.EventAnalytics
import app.logging.AppLogger.logDebug
import app.logging.AppLogger.logError
import app.logging.AppLogger.logInfo
import app.logging.AppLogger.logVerbose
import app.signature.AgreementRequest
import app.signature.SignatureState
import app.signature.SignatureStateListener
import app.analytics.DispatcherPair as CoroutineDispatchers
import app.analytics.ErrorMapper
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AgreementRepository
import com.caldano.gritty.repository.models.AgreementSignatureBody
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AgreementSigner @Inject constructor(
    private val agreementRepository: AgreementRepository,
    private val stateCallback: SignatureStateListener,
    private val dispatcher: CoroutineDispatchers,
    private val coroutineScope: CoroutineScope,
    private val eventAnalytics: EventAnalytics,
) {
    /**
     * Holds the collection of the latest signing flow so it can be cancelled when another request
     * arrives.
     */
    private var signingJob: Job? = null

    init {
        logVerbose()
    }

    private fun startSigning(agreementId: String, signingBody: AgreementSignatureBody) {
        logInfo { "agreementId=$agreementId" }
        // Cancelling first stops a previous request's late emissions from overwriting the state
        // produced by the new one.
        signingJob?.cancel()
        signingJob = agreementRepository.signAgreement(agreementId, signingBody)
            .onEach { agreementSignature ->
                logDebug { "onEach: agreementSigningFlowCollection agreementSignature=$agreementSignature" }
                // Loading maps to Cancelled, Success to Pending, and Error to Idle followed by
                // Message.
                when (agreementSignature) {
                    is ApiState.Loading -> {
                        logDebug { "ApiState.Loading" }
                        stateCallback.state = SignatureState.Cancelled
                    }
                    is ApiState.Success -> {
                        logDebug { "ApiState.Success" }
                        stateCallback.state = SignatureState.Pending
                    }
                    is ApiState.Error -> {
                        logDebug { "ApiState.Error" }
                        // Both states are assigned in order, so the listener sees Idle before
                        // Message, and each assignment runs its own handler.
                        stateCallback.state = SignatureState.Idle
                        stateCallback.state = SignatureState.Message(ErrorMapper.errorMessage(agreementSignature.throwable))
                    }
                }
            }.flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * Any action other than SignAgreement is logged as an error and has no other effect.
     */
    fun onAction(action: AgreementRequest) {
        logInfo()
        when (action) {
            is AgreementRequest.SignAgreement -> {
                logDebug { "AgreementActions.SignAgreement" }
                startSigning(agreementId = action.agreementId, signingBody = action.signingBody)
            }
            else -> {
                logError { "Unexpected AgreementActions->$action" }
            }
        }
    }
}
