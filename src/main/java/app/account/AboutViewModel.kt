/*
 * Feeds the About screen's aboutUiState channel from two sources: message events from an activity
 * session stream, and a tenant configuration fetch that onAction starts. The init block subscribes
 * once to the session and forwards only ActivityMessage events as AboutState.Message. Each
 * Retrieve action cancels any earlier fetch, then maps each ApiState it gets into AboutState
 * values. Both collections are launched in the injected coroutineScope and end when that scope is
 * cancelled.
 */
package app.account

import app.activityevents.ActivityMessage
import app.activityevents.PaymentSession
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.MessageChannel
import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormErrorDefaults
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.repository.AppConfigRepository
import com.caldano.gritty.repository.models.TenantConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

/**
 * View model related to the About screen.
 */
class AboutViewModel @Inject constructor(
    private val coroutineScope: CoroutineScope,
    private val dispatcher: DispatcherPair,
    private val tenantRepository: AppConfigRepository,
    activityEventReceiver: PaymentSession<Any?>,
    val aboutUiState: MessageChannel,
) {

    /**
     * Holds the running tenant-config collection so a repeated Retrieve can cancel it first; it
     * stays null until the first Retrieve.
     */
    private var privacyJob: Job? = null

    init {
        XplorLogger.logCreated()
        // filter and onEach sit upstream of flowOn, so they run on the main dispatcher; launchIn
        // starts collecting at once, and the Job is not kept, so this subscription lasts as long
        // as coroutineScope.
        activityEventReceiver.session()
            .filter { activityEvent ->
                XplorLogger.logDebug { "filter: ActivityEvent=$activityEvent" }
                // Dropping every other event type here is what lets the unchecked cast in onEach
                // succeed.
                activityEvent is ActivityMessage
            }
            .onEach { activityEvent ->
                activityEvent as ActivityMessage
                XplorLogger.logDebug { "onEach: stateCallback.state = HomeState.Message(${activityEvent.text})" }
                aboutUiState.sendSuspend(AboutState.Message(activityEvent.text))
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    fun onAction(action: AboutAction) {
        XplorLogger.logEnter()
        when (action) {
            is AboutAction.Retrieve -> {
                XplorLogger.logDebug { "AboutAction.Retrieve" }
                loadPrivacyPolicy()
            }
        }
    }

    private fun loadPrivacyPolicy() {
        XplorLogger.logEnter()
        // Cancelling before relaunching keeps one live collection, so after two quick Retrieve
        // actions only the second one's states reach aboutUiState.
        privacyJob?.cancel()
        privacyJob =
            tenantRepository
                .fetchTenantConfig()
                .onEach { locations ->
                    XplorLogger.logDebug { "onEach: privacyPolicyRetrievalFlowCollection  tenantConfig=$locations" }
                    when (locations) {
                        is ApiState.Loading -> {
                            XplorLogger.logDebug { "ApiState.Loading" }
                            aboutUiState.sendSuspend(AboutState.Loading)
                        }
                        is ApiState.Success<*> -> {
                            XplorLogger.logDebug { "ApiState.Success" }
                            // The cast expects the success model to be a TenantConfig; any other
                            // type throws ClassCastException in the collecting coroutine.
                            aboutUiState.sendSuspend(AboutState.Success(locations.model as TenantConfig))
                        }
                        is ApiState.Error -> {
                            XplorLogger.logDebug { "ApiState.Error" }
                            // A FormException is mapped by showFormError with a default message;
                            // any other throwable goes to ErrorMapper.errorMessage with no
                            // default.
                            if (locations.throwable is FormException) {
                                XplorLogger.logDebug { "FormException" }
                                showFormError(locations.throwable as FormException)
                            } else {
                                XplorLogger.logDebug { "ApiState Error else" }
                                aboutUiState.sendSuspend(AboutState.Message(ErrorMapper.errorMessage(locations.throwable)))
                            }
                            // On both branches the message is sent before AboutState.Error, so a
                            // collector sees the text first.
                            aboutUiState.sendSuspend(AboutState.Error)
                        }
                    }
                }.flowOn(dispatcher.mainDispatcher)
                .launchIn(coroutineScope)
    }

    /**
     * Passes FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE to ErrorMapper alongside the exception
     * and sends the result as a Message state.
     */
    private fun showFormError(exception: FormException) {
        XplorLogger.logEnter()
        aboutUiState.send(
            AboutState.Message(
                ErrorMapper.errorMessage(exception, FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE)
            )
        )
    }

}
