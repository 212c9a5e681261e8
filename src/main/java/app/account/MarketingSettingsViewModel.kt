/*
 * Sends account opt-in updates and account or tenant-config loads through the repositories, and
 * turns each ApiState their flows emit into a ConfigState pushed to the shared
 * ConfigListenerRegistry. Each public method builds one flow, logs every emission, maps Loading,
 * Success and Error to states in onEach, and starts collecting it in the injected scope. Calls
 * return at once, and results arrive later through stateCallback. Nothing here cancels an earlier
 * collection, so repeated calls run side by side and their state updates can interleave.
 */
package app.account

import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.AppConfigRepository
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.repository.models.TenantConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

/**
 * stateCallback is the only sink for the states this class produces. coroutineScope owns every
 * collection launched here, so cancelling it stops in-flight requests.
 */
class MarketingSettingsViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val tenantRepository: AppConfigRepository,
    private val dispatcher: DispatcherPair,
    private val stateCallback: ConfigListenerRegistry,
    private val coroutineScope: CoroutineScope
) {
    init { AppLogger.logInit() }

    /**
     * Passes the key "is_marketing_allowed" with the value and both copy texts, null or not,
     * straight to the repository.
     */
    fun updateMarketingAllowed(allowed: Boolean, emailOptInCopy: String?, smsOptInCopy: String?) {
        AppLogger.logCall()
        accountRepository.updateOptInSetting("is_marketing_allowed", allowed, emailOptInCopy, smsOptInCopy).onEach {
            AppLogger.logLazy { describeAccountState(it) }
            when (it) {
                is ApiState.Loading -> run {
                    AppLogger.logLazy(::loadingLabel)
                    stateCallback.setState(ConfigState.Retry)
                }
                is ApiState.Success -> run {
                    AppLogger.logLazy { successLabel(it) }
                    stateCallback.setState(ConfigState.Error)
                }
                is ApiState.Error -> run {
                    AppLogger.logLazy(::errorLabel)
                    // Error is published before the Message, so the receiver gets the reset state
                    // first and the error text last.
                    stateCallback.setState(ConfigState.Error)
                    stateCallback.setState(ConfigState.Message(ErrorMapper.toMessage(it.throwable)))
                }
            }
        }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
    }

    /**
     * Same as updateMarketingAllowed except for the setting key "is_opted_in_to_sms". The state
     * mapping and the Error-then-Message order on failure are identical.
     */
    fun updateSmsOptIn(allowed: Boolean, emailOptInCopy: String?, smsOptInCopy: String?) {
        AppLogger.logCall()
        accountRepository.updateOptInSetting("is_opted_in_to_sms", allowed, emailOptInCopy, smsOptInCopy).onEach {
            AppLogger.logLazy { describeAccountState(it) }
            when (it) {
                is ApiState.Loading -> run {
                    AppLogger.logLazy(::loadingLabel)
                    stateCallback.setState(ConfigState.Retry)
                }
                is ApiState.Success -> run {
                    AppLogger.logLazy { successLabel(it) }
                    stateCallback.setState(ConfigState.Error)
                }
                is ApiState.Error -> run {
                    AppLogger.logLazy(::errorLabel)
                    stateCallback.setState(ConfigState.Error)
                    stateCallback.setState(ConfigState.Message(ErrorMapper.toMessage(it.throwable)))
                }
            }
        }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
    }

    /**
     * Refresh loads the tenant config and publishes it as ConfigLoaded. Retry loads the account
     * and publishes it as Success. Both launch a new collection on every call.
     */
    fun handleAction(action: Command) {
        AppLogger.logCall()
        when (action) {
            Command.Refresh -> run {
                AppLogger.logLazy(::initActionLabel)
                tenantRepository.fetchTenantConfig().onEach { state ->
                    AppLogger.logLazy { describeConfigState(state) }
                    when (state) {
                        is ApiState.Success -> run {
                            AppLogger.logLazy(::successLabel)
                            stateCallback.setState(ConfigState.ConfigLoaded(state.model))
                        }
                        is ApiState.Error -> run {
                            AppLogger.logLazy(::errorLabel)
                            // As in the update methods, a reset state (Idle here) goes out before
                            // the mapped error text, so the receiver sees the text last.
                            stateCallback.setState(ConfigState.Idle)
                            stateCallback.setState(ConfigState.Message(ErrorMapper.toMessage(state.throwable)))
                        }
                        is ApiState.Loading -> run {
                            AppLogger.logLazy(::loadingLabel)
                            // Loading maps to Empty here, whereas the opt-in updates publish Retry
                            // while loading.
                            stateCallback.setState(ConfigState.Empty)
                        }
                    }
                }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
            }
            Command.Retry  -> run {
                AppLogger.logLazy(::loadAccountActionLabel)
                accountRepository.fetchAccount().onEach { state ->
                    AppLogger.logLazy { describeAccountState(state) }
                    when (state) {
                        is ApiState.Success -> run {
                            AppLogger.logLazy { successLabel(state) }
                            // Carries the fetched account model to the receiver.
                            stateCallback.setState(ConfigState.Success(state.model))
                        }
                        is ApiState.Error -> run {
                            AppLogger.logLazy(::errorLabel)
                            stateCallback.setState(ConfigState.Idle)
                            stateCallback.setState(ConfigState.Message(ErrorMapper.toMessage(state.throwable)))
                        }
                        is ApiState.Loading -> run {
                            AppLogger.logLazy(::loadingLabel)
                            stateCallback.setState(ConfigState.Empty)
                        }
                    }
                }.flowOn(dispatcher.mainDispatcher).launchIn(coroutineScope)
            }
        }
    }

    /**
     * These labels are constant strings used only as log text for the logLazy calls above.
     */
    private fun loadAccountActionLabel(): String =
        "MarketingSettingsAction.LoadAccount"

    private fun initActionLabel(): String =
        "MarketingSettingsAction.Init"

    private fun errorLabel(): String =
        "ApiState.Error"

    /**
     * Used by the tenant-config branch. The overload below includes the model's toString for the
     * other branches.
     */
    private fun successLabel(): String =
        "ApiState.Success:"

    private fun loadingLabel(): String =
        "ApiState.Loading"

    private fun successLabel(state: ApiState.Success<*>): String =
        "ApiState.Success - model=${state.model}"

    private fun describeConfigState(state: ApiState<TenantConfig>): String =
        "onEach: configState=$state"

    /**
     * Takes ApiState<*> so the same text serves both the account fetch and the opt-in update
     * flows.
     */
    private fun describeAccountState(state: ApiState<*>): String =
        "onEach: accountState=$state"
}
