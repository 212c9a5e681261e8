/*
 * Turns AgreementRequest actions into repository fetches and reports each ApiState emission to a
 * listener as a SignatureState. submit filters requests by page. loadAgreements runs one fetch at
 * a time by cancelling the previous collection job. Each emitted result is written to
 * stateCallback.state from inside coroutineScope.
 */
package agreement

import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.logging.AppLogger
import app.signature.AgreementRequest
import app.signature.SignatureState
import app.signature.SignatureStateListener

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AgreementRepository
import com.caldano.gritty.repository.models.Agreement

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AgreementStateMachine constructor(
    private val agreementRepository: AgreementRepository,
    private val stateCallback: SignatureStateListener,
    private val dispatcher: DispatcherPair,
    private val coroutineScope: CoroutineScope
) {

    /**
     * Holds the Job of the running fetch collection; it is replaced on each load.
     */
    private var currentJob : Job? = null
    init {
        AppLogger.info()
    }

    private fun loadAgreements(page: Int, customerId: Int, cardId: Int, productId: Int) {
        AppLogger.debug()
        // Cancelling first means only the latest request's emissions reach the listener.
        currentJob?.cancel()
        currentJob = agreementRepository.fetchAgreements(
            page = page, customerId = customerId, cartId = cardId, productId = productId
        )
            .onEach { state ->
                AppLogger.verbose { stateListMessage(state) }
                // Loading becomes Cancelled, Success carries the fetched list, and Error becomes
                // two assignments.
                when (state) {
                    is ApiState.Loading -> {
                        AppLogger.verbose { loadingStateMessage() }
                        stateCallback.state = SignatureState.Cancelled
                    }
                    is ApiState.Success -> {

                        AppLogger.verbose { successStateMessage(page) }
                        stateCallback.state = SignatureState.Success(state.model)
                    }
                    is ApiState.Error -> {

                        AppLogger.verbose { errorStateMessage() }
                        // Idle is assigned first, then Message with ErrorMapper's text for the
                        // throwable, so the listener receives both in that order.
                        stateCallback.state = SignatureState.Idle

                        stateCallback.state = SignatureState.Message(
                            ErrorMapper.mapError(state.throwable)
                        )
                    }
                }
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    private fun errorStateMessage(): String =
        "ApiState.Error"

    private fun stateListMessage(state: ApiState<List<Agreement>>): String =
        "onEach: agreementsRetrievalFlowCollection agreementList=$state"

    private fun loadingStateMessage(): String =
        "ApiState.Loading"

    private fun successStateMessage(page: Int): String =
        "ApiState.Success. page=$page, totalPages=${agreementRepository.totalPages}"


    fun submit(action: AgreementRequest) {
        AppLogger.debug()

        when (action) {
            is AgreementRequest.LoadAgreement -> {
                AppLogger.verbose { loadAgreementMessage() }

               // Later pages beyond agreementRepository.totalPages are dropped, while an initial
               // load always fetches. For example, with totalPages=2, page 3 with isInitialLoad
               // false returns here.
               if (!action.isInitialLoad && action.page > agreementRepository.totalPages) return

                loadAgreements(
                    page = action.page,
                    customerId = action.customerId.toInt(),
                    cardId = action.cartId.toInt(),
                    productId = action.productId.toInt()
                )
            }
            else -> {
                // Any other action is only logged.
                AppLogger.warn { unexpectedActionMessage(action) }
            }
        }
    }

    private fun loadAgreementMessage(): String =
        "AgreementActions.LoadAgreement"

    private fun unexpectedActionMessage(action: AgreementRequest): String =
        "Unexpected AgreementActions->$action"
}
