/*
 * Turns change-password actions into ChangePasswordState updates pushed through the listener
 * registry. onAction either echoes PendingState back or starts a request. changePassword collects
 * the repository flow in the injected scope and maps each ApiState to one or more states.
 * handleFormErrors splits server form errors into per-field errors plus a general message.
 * refreshJob is the only mutable state: it holds the collection of the latest request, so a new
 * request cancels the previous one before starting, and every request also logs a tap event to
 * analytics.
 */
package app.account

import android.content.res.Resources
import app.analytics.DispatcherPair
import app.validation.FieldError
import app.logging.AppLogger
import app.analytics.AnalyticsEvent
import app.analytics.EventAnalytics
import com.caldano.gritty.R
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

class ChangePasswordPresenter @Inject constructor(
    private val coroutineScope: CoroutineScope,
    private val dispatcher: DispatcherPair,
    private val stateCallback: ChangePasswordListenerRegistry,
    private val accountRepository: AccountRepository,
    private val resources: Resources,
    private val eventAnalytics: EventAnalytics
) {
    /**
     * Collection job of the most recent request; it is null until the first request, and on each
     * new request the old job is cancelled and this one replaced.
     */
    private var refreshJob: Job? = null

    init {
        AppLogger.logInit()
    }

    private fun changePassword(oldPassword: String, newPassword: String) {
        AppLogger.logEnter()

        // Cancelling first means states from an older, still-running request can no longer reach
        // stateCallback after a new submit.
        refreshJob?.cancel()

        eventAnalytics.logEvent(AnalyticsEvent.ACCOUNT_CHANGE_PASSWORD_TAPPED)

        // flowOn applies upstream, so the repository flow and this onEach block run on the main
        // dispatcher, while launchIn starts collection in coroutineScope and returns the Job kept
        // here.
        refreshJob = accountRepository.changePassword(oldPassword, newPassword)
            .onEach { changePasswordState ->
                AppLogger.logDebug {
                    "onEach: currentUserRetrievalFlowCollection  changePasswordState=${changePasswordState}"
                }

                when (changePasswordState) {
                    is ApiState.Loading -> {
                        AppLogger.logDebug { "ApiState.Loading" }

                        // A Loading emission is reported to the listener as FinishedState.
                        this.stateCallback.setState(
                            ChangePasswordState.FinishedState
                        )
                    }

                    is ApiState.Success -> {
                        AppLogger.logDebug { "ApiState.Success" }

                        this.stateCallback.setState(
                            ChangePasswordState.ResetState
                        )
                    }

                    is ApiState.Error -> {
                        AppLogger.logDebug { "ApiState.Error" }

                        // validate the error
                        when (changePasswordState.throwable) {
                            // client/form errors
                            is FormException -> {
                                AppLogger.logDebug { "FormException" }

                                // show error messages for invalid field inputs
                                handleFormErrors(
                                    e = changePasswordState.throwable
                                )
                            }

                            else -> {
                                AppLogger.logDebug { "ApiState Error else" }

                                // no error messages to show for individual fields
                                this.stateCallback.setState(
                                    ChangePasswordState.EmptyState
                                )
                            }
                        }

                        // This runs after either error branch, so every error ends with
                        // SubmittedState as the last state pushed, after the field and message
                        // states or EmptyState.
                        this.stateCallback.setState(
                            ChangePasswordState.SubmittedState
                        )
                    }
                }
            }.flowOn(
                dispatcher.mainDispatcher
            ).launchIn(
                coroutineScope
            )
    }

    /**
     * For AccountFormErrors it pushes InvalidState and then a MessageState; for any other error
     * shape it pushes only EmptyState. The caller then adds SubmittedState in both cases.
     */
    private fun handleFormErrors(e: FormException) {
        AppLogger.logEnter()

        // The smart cast on e.formErrors lets this branch read the AccountFormErrors fields
        // directly.
        when (e.formErrors) {
            is AccountFormErrors -> {
                AppLogger.logDebug {
                    "AccountFormErrors"
                }

                // package errors as FieldErrors
                val fieldErrors = mutableSetOf<FieldError>()

                // Only fields with at least one message produce an error, and only the first
                // message of each is used; for example currentPassword = ["a", "b"] and
                // newPassword = [] yield a single CurrentPasswordError("a").
                if (e.formErrors.currentPassword.isNotEmpty()) {
                    // send the first message to be shown in the UI
                    val errorMessage = e.formErrors.currentPassword.first()
                    fieldErrors.add(
                        FieldError.CurrentPasswordError(
                            message = errorMessage
                        )
                    )
                }

                if (e.formErrors.newPassword.isNotEmpty()) {
                    // send the first message to be shown in the UI
                    val errorMessage = e.formErrors.newPassword.first()
                    fieldErrors.add(
                        FieldError.NewPasswordError(
                            message = errorMessage
                        )
                    )
                }

                // push errors for individual fields
                this.stateCallback.setState(
                    ChangePasswordState.InvalidState(
                        validationErrors = fieldErrors
                    )
                )

                // push general message
                if (e.formErrors.non_field_errors.isNotEmpty()) {
                    // Reached after InvalidState has been pushed, even when fieldErrors is empty;
                    // only the first non-field message is shown.
                    val message = e.formErrors.non_field_errors.first()

                    this.stateCallback.setState(
                        ChangePasswordState.MessageState(
                            message = message
                        )
                    )
                } else {
                    // With no non-field messages, a resource string is used instead, so every
                    // AccountFormErrors case still ends with a general message.
                    val message = resources.getString(R.string.register_error)

                    this.stateCallback.setState(
                        ChangePasswordState.MessageState(
                            message = message
                        )
                    )
                }
            }

            else -> {
                // Form errors of any other type carry no field data here, so only EmptyState is
                // pushed.
                AppLogger.logDebug {
                    "unknown error detected trying to change password for the account."
                }

                // push generic message -- no field specific information to push
                this.stateCallback.setState(
                    ChangePasswordState.EmptyState
                )
            }
        }
    }

    /**
     * Entry point for the view: PendingState is echoed back to the registry, ChangePasswordRequest
     * starts a request with its two passwords, and any other state is only logged as an error.
     */
    fun onAction(action: ChangePasswordState) {
        AppLogger.logEnter()

        when (action) {
            is ChangePasswordState.PendingState -> {
                AppLogger.logDebug {
                    "ChangePasswordState.Init"
                }

                this.stateCallback.setState(
                    ChangePasswordState.PendingState
                )
            }

            is ChangePasswordState.ChangePasswordRequest -> {
                AppLogger.logDebug {
                    "ChangePasswordState.ChangePassword"
                }

                changePassword(
                    oldPassword = action.oldPassword,
                    newPassword = action.newPassword
                )
            }

            else -> {
                AppLogger.logError {
                    "unexpected action=${action}"
                }
            }
        }
    }
}
