/*
 * Runs account deletion for a password and reports progress and errors as AccountDeletionState
 * values to the injected listener registry. onAction is the entry point. A Delete action starts a
 * repository flow that is collected in the injected coroutine scope, while a Success action is
 * passed straight through to the registry. Each ApiState the flow emits is mapped to registry
 * states, and backend form errors are unpacked into field errors and a user message. Starting a
 * new deletion cancels the previous job.
 */
package app.account

import android.content.res.Resources
import app.analytics.AnalyticsEvent2
import app.analytics.DispatcherPair
import app.analytics.EventAnalytics
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.api.models.AccountFormErrors
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.DeleteAccountForm
import app.validation.FieldError
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.repository.AccountRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

class DeleteAccountPresenter @Inject constructor(
    private val coroutineScope: CoroutineScope,
    private val dispatcher: DispatcherPair,
    private val stateCallback: AccountDeletionListenerRegistry,
    private val accountRepository: AccountRepository,
    private val resources: Resources,
    private val eventAnalytics: EventAnalytics
) {

    init {
        AppLogger.log()
    }

    /**
     * Holds the running deletion collection so that a repeated Delete can cancel it first; it is
     * null before the first delete.
     */
    private var deleteJob: Job? = null

    private val localCallback: AccountDeletionListenerRegistry
        get() = stateCallback

    private fun handleFormException(e: FormException) {
        handleFormErrors(e)
    }

    /**
     * Cancels any earlier deletion so that only the latest request updates the registry, then
     * records the tap in analytics before the request starts.
     */
    private fun deleteAccount(password: String) {
        AppLogger.logEnter()
        deleteJob?.cancel()

        eventAnalytics.track(AnalyticsEvent2.ACCOUNT_DELETE_TAPPED)
        // launchIn returns the Job collecting the flow in coroutineScope, and onEach maps each
        // emitted ApiState to registry states.
        deleteJob = accountRepository
            .deleteAccount(DeleteAccountForm(password))
            .onEach { accountDeletionState: ApiState<*> ->
                AppLogger.logLazy { "onEach: currentUserRetrievalFlowCollection "
                        .plus(" deleteAccountState=$accountDeletionState") }
                when (accountDeletionState) {
                    is ApiState.Loading -> {
                        AppLogger.logLazy { "ApiState.Loading" }
                        localCallback.setState(
                            AccountDeletionState.Cancelled)
                    }
                    is ApiState.Success -> {
                        AppLogger.logLazy { "ApiState.Success" }
                        localCallback.setState(
                            AccountDeletionState.Dismissed)
                    }
                    is ApiState.Error -> {
                        AppLogger.logLazy { "ApiState.Error" }
                        // A FormException is unpacked by handleFormErrors, and any other throwable
                        // yields Idle. In both cases the registry then receives Loading as the
                        // last state for this error.
                        accountDeletionState.throwable.let { throwable: Throwable ->
                            if (throwable is FormException) {
                                AppLogger.logLazy { "FormException" }
                                handleFormException(throwable)
                            } else {
                                AppLogger.logLazy { "ApiState Error else" }
                                localCallback.setState(
                                    AccountDeletionState.Idle)
                            }
                            localCallback.setState(
                                AccountDeletionState.Loading)
                        }
                    }
                }
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * Only AccountFormErrors with at least one current-password error produce detailed output;
     * every other case reports Idle.
     */
    private fun handleFormErrors(e: FormException) {
        AppLogger.logEnter()

        val formErrors = e.formErrors

        if (formErrors is AccountFormErrors) {
            AppLogger.logLazy { "AccountFormErrors" }
            val errorsSet = mutableSetOf<FieldError>()
            val currentPassword = formErrors.currentPassword
            // For example, currentPassword ["wrong"] with empty non_field_errors yields Invalid
            // with one CurrentPasswordError, then a Message holding the localized
            // incorrect-password text. Only the first entry of each list is used.
            if (currentPassword.isNotEmpty()){
                val password = formErrors.currentPassword.first()
                errorsSet.add(FieldError.CurrentPasswordError(password))
                localCallback.setState(AccountDeletionState.Invalid(errorsSet))

                val nonFieldErrors = formErrors.non_field_errors
                // A backend non-field message, when present, replaces the local incorrect-password
                // text.
                if (nonFieldErrors.isNotEmpty()) {
                    val nonFieldError = nonFieldErrors.first()
                    localCallback.setState(AccountDeletionState.Message(nonFieldError))
                } else {
                    localCallback.setState(AccountDeletionState.Message(
                        resources.getString(R.string.incorrect_password)))
                }
            } else {
                AppLogger.logLazy { "backend error detected trying to delete account." }
                localCallback.setState(AccountDeletionState.Idle)
            }
        } else {
            AppLogger.logLazy { "unknown error detected trying to delete account." }
            // an unknown error occurred
            localCallback.setState(AccountDeletionState.Idle)
        }
    }

    /**
     * Public entry point; any action other than Success or Delete is logged as a warning and
     * ignored.
     */
    fun onAction(action: AccountDeletionState) {
        AppLogger.logEnter()

        when (action) {
            is AccountDeletionState.Success -> {
                AppLogger.logLazy { "DeleteAccountState.Init" }
                localCallback.setState(AccountDeletionState.Success)
            }
            is AccountDeletionState.Delete -> {
                AppLogger.logLazy { "DeleteAccountState.Delete" }
                deleteAccount(action.password)
            }
            else -> {
                AppLogger.logWarn { "unexpected action=$action" }
            }
        }
    }
}
