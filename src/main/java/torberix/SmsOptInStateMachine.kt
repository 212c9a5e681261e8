/*
 * Turns opt-in and opt-out actions into a marketing-preferences update through the account
 * repository. Each ApiState the returned flow emits is mapped to an SmsOptInState and assigned to
 * the view's state. Only one request is followed at a time: every dispatch cancels the previous
 * collection before launching a new one in the injected scope. Errors become a Message that
 * prefers the first phone-number form error over the generic mapped text.
 */
package torberix

import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.logging.AppLogger
import com.caldano.gritty.api.models.AccountFormErrors
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.repository.AccountRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

class SmsOptInStateMachine @Inject constructor(
    private val stateCallback: SmsOptInView,
    private val coroutineScope: CoroutineScope,
    private val dispatcher: DispatcherPair,
    private val accountRepository: AccountRepository
) {

    /**
     * Holds the collection of the latest request; it stays null until the first dispatch.
     */
    private var job: Job? = null
    fun dispatch(action: SmsOptInAction) {
        when (action) {
            is SmsOptInAction.OptIn -> {
                AppLogger.logVerbose { "SMSOptInAction.OptIn w/ number: ${action.phoneNumber}" }

                // Cancelling first means a slower earlier request cannot overwrite the state of a
                // newer one, for example an opt-in finishing after a later opt-out.
                job?.cancel()
                // Enables SMS marketing with the displayed consent text and the number. flowOn
                // places the repository flow and this onEach on dispatcher.mainDispatcher, and
                // launchIn starts collecting in coroutineScope and returns the Job kept for
                // cancelling.
                job = accountRepository.updateMarketingPreferences(
                    isSmsMarketingEnabled = true,
                    smsOptInText = action.smsTextCopy,
                    phoneNumber = action.phoneNumber
                ).onEach { state ->
                    when (state) {
                        is ApiState.Loading -> {
                            AppLogger.logVerbose { "ApiState.Loading" }
                            stateCallback.state = SmsOptInState.Loading
                        }

                        is ApiState.Success -> {
                            AppLogger.logVerbose { "ApiState.Success -> Phone number was successfully updated"}
                            stateCallback.state = SmsOptInState.Success
                        }

                        is ApiState.Error -> {
                            AppLogger.logVerbose { "ApiState.Error -> ${state.throwable}" }
                            // A FormException gets field-aware text through formErrorMessage, and
                            // any other throwable goes straight to ErrorMapper. The explicit cast
                            // is there because the when check alone is not used to narrow
                            // state.throwable here.
                            when (state.throwable) {
                                is FormException -> {
                                    stateCallback.state = SmsOptInState.Message(
                                        (state.throwable as FormException).formErrorMessage()
                                    )
                                }
                                else -> {
                                    stateCallback.state = SmsOptInState.Message(
                                        ErrorMapper.mapToUi(state.throwable)
                                    )
                                }
                            }
                        }
                    }
                }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
            }
            is SmsOptInAction.OptOut -> {
                AppLogger.logVerbose { "SMSOptInAction.OptOut" }

                job?.cancel()
                // Disables SMS marketing and sends null text and number. This branch is collected
                // the same way as opt-in and maps states identically.
                job = accountRepository.updateMarketingPreferences(
                    isSmsMarketingEnabled = false,
                    smsOptInText = null,
                    phoneNumber = null
                ).onEach { state ->
                    AppLogger.logVerbose { "onEach: state=$state"}
                    // Loading, Success and Error map to the same view states as in the opt-in
                    // branch, so the sheet closes on success either way.
                    when (state) {
                        is ApiState.Loading -> {
                            AppLogger.logVerbose { "ApiState.Loading" }
                            stateCallback.state = SmsOptInState.Loading
                        }

                        is ApiState.Success -> {
                            AppLogger.logVerbose { "ApiState.Success" }
                            stateCallback.state = SmsOptInState.Success
                        }

                        is ApiState.Error -> {
                            AppLogger.logVerbose { "ApiState.Error -> ${state.throwable}" }
                            when (state.throwable) {
                                is FormException -> {
                                    stateCallback.state = SmsOptInState.Message(
                                        (state.throwable as FormException).formErrorMessage()
                                    )
                                }
                                else -> {
                                    stateCallback.state = SmsOptInState.Message(
                                        ErrorMapper.mapToUi(state.throwable)
                                    )
                                }
                            }
                        }
                    }
                }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
            }
        }
    }

    // Prefers the first phone number field error, otherwise the generic mapped message.
    private fun FormException.formErrorMessage(): String {
        AppLogger.logDebug()

        // Only AccountFormErrors exposes a phoneNumber list; any other formErrors type, or an
        // empty list, falls through to ErrorMapper.
        when (this.formErrors) {
            is AccountFormErrors ->
                with(this.formErrors as AccountFormErrors) {
                    // The return inside let leaves formErrorMessage itself. For example, errors
                    // ["Invalid number", "Too short"] yield "Invalid number".
                    phoneNumber.firstOrNull()?.let { return it }
                }
        }

        return ErrorMapper.mapToUi(this)
    }
}
