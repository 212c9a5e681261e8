package checkout

import android.content.res.Resources
import app.activityevents.CreditCardMapper
import app.activityevents.PaymentSession
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.repository.models.CreditCard
import com.caldano.gritty.ui.components.CreditCardComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Turns card-selection events and the account fetch into PaymentUiState updates, with the cards
 * limited to one location.
 */
class PaymentMethodPresenter(
    private val creditCardSelectEventRelay: CreditCardActionProcessor,
    private val dispatcher: DispatcherPair,
    private val accountRepository: AccountRepository,
    private val stateCallback: PaymentUiStateInjector,
    private val coroutineScope: CoroutineScope,
    private val resources: Resources
) : PaymentSession<CardListAction> {

    private var collectJob: Job? = null

    init {
        AppLogger.created()
    }

    override fun session(): Flow<CardListAction> =
        creditCardSelectEventRelay.session()

    fun onAction(action: PaymentInitState) {
        AppLogger.trace()

        when (action) {
            is PaymentInitState.Init -> {
                AppLogger.debug { "PaymentMethodAction.Init" }
                // A repeated Init cancels the previous pipeline, so only one collector posts
                // state.
                collectJob?.cancel()
                // flowOn below makes this fetch, combine and onEach run on the main dispatcher.
                val accountFlow = accountRepository.fetchAccount()
                // Seed the selection with the current payment selection before combining with the account
                collectJob = session().onStart {
                    AppLogger.debug { "onStart: emit(CreditCardSelectEvent.Init(action.paymentSelectionId))" }
                    // combine emits nothing until both flows have emitted. This seed lets the
                    // first account result produce a list with no user selection.
                    emit(CardListAction.Init(action.paymentSelectionId))
                }.combine(
                    accountFlow
                ) { cardSelectEvent: CardListAction, accountState: ApiState<Account> ->
                    AppLogger.debug { "combine/transform: cardSelectEvent=$cardSelectEvent, accountState=$accountState"}
                    // A null model posts no card list. The state still passes on to onEach.
                    accountState.model?.let {
                        // The seeded Init posts Success. Later user selections post
                        // PaymentMethodUpdate.
                        val isDefault = cardSelectEvent is CardListAction.Init
                        val creditCardId = when (cardSelectEvent) {
                            is CardListAction.Init -> cardSelectEvent.creditCardId
                            is CardListAction.CardSelected -> cardSelectEvent.creditCardId
                        }

                        filterCreditCards(
                            it, creditCardId, action.locationId
                        ).also { creditCardComponents ->
                            if (isDefault) {
                                stateCallback.injectMembers(
                                     PaymentUiState.Success(
                                        creditCardComponents
                                    )
                                )
                            } else {
                                stateCallback.injectMembers(
                                     PaymentUiState.PaymentMethodUpdate(
                                        creditCardComponents
                                    )
                                )
                            }
                        }
                    }
                    // Returned so onEach can react to loading and error states.
                    accountState
                }.onEach {
                    AppLogger.debug { "onEach: accountState=$it" }

                    // Loading maps to Dismissed. States other than Error are only logged here.
                    if (it is ApiState.Loading) {
                        AppLogger.debug { "ApiState.Loading" }

                        stateCallback.injectMembers(PaymentUiState.Dismissed)
                    } else if (it is ApiState.Error) {
                        AppLogger.debug { "ApiState.Error" }

                        stateCallback.injectMembers(
                            PaymentUiState.Error(
                                message = ErrorMapper.errorMessage(it.throwable)
                            )
                        )
                    } else {
                        AppLogger.warn {
                            "unexpected accountState=$it"
                        }
                    }
                }.flowOn(
                    dispatcher.getMainDispatcher()
                ).launchIn(coroutineScope)
            }
        }
    }

    private fun filterCreditCards(
        account: Account,
        creditCardId: String?,
        locationId: String): List<CreditCardComponent> {
        AppLogger.trace()
        // Keeps cards usable at locationId and marks the one matching creditCardId as primary. For
        // example, cards A (locations 1, 2) and B (3), with locationId 2 and selection B, give
        // only A, not primary.
        return account.creditCards.filter {
            AppLogger.debug { logFilter(it) }

            it.usageLocationIds.contains(locationId)
        }.map { creditCard ->
            CreditCardMapper.creditCardWithExpiration(creditCard, resources).let {
                AppLogger.debug { logMap(it) }
                val creditCardWithExpiration = it

                CreditCardComponent(
                    creditCard = creditCardWithExpiration,
                    isSelected = creditCardId == creditCardWithExpiration.id
                )
            }
        }
    }

    private fun logFilter(creditCard: CreditCard) =
        "filter: CreditCard=$creditCard"

    private fun logMap(creditCard: CreditCard) =
        "map: creditCardWithExpiration=$creditCard"
}
