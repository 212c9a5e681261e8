/*
 * Turns incoming create-account states into repository calls and reports each outcome back as a
 * new state on createAccountFlow. onStateChanged is the single public entry point: it reads the
 * stored policy URLs, then picks an action by the state's type. Location and account requests turn
 * each ApiState (Loading, Success or Error) into a matching CreateAccountState. Account form
 * errors are split into per-field errors first. The two Job fields are shared between calls, so a
 * repeated location or account request cancels the one still running.
 */
package app.createaccount

import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.KeyValueLog
import app.analytics.MessageChannel
import app.analytics.PreferencesProvider
import app.logging.AppLogger
import app.analytics.AnalyticsEventName
import app.analytics.EventAnalytics
import com.caldano.gritty.api.models.AccountFormErrors
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.CreateAccountForm
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.api.models.toLocationWithoutRegion
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.validation.FieldError
import javax.inject.Inject
import app.di2.ForActivity
import app.di2.ActivityScoped

/**
 * Results leave only through createAccountFlow, which is the one public property. Work runs in the
 * injected activity-scoped coroutineScope on the dispatchers from the DispatcherPair.
 */
@ActivityScoped
class CreateAccountViewModel @Inject constructor(
        val createAccountFlow: MessageChannel,
        @ForActivity
        private val coroutineScope: CoroutineScope,
        private val dispatcher: DispatcherPair,
        private val accountRepository: AccountRepository,
        private val sharedPrefsRepository: TenantConfigRepository,
        private val eventAnalytics: EventAnalytics,
        private val preferenceHelper: PreferencesProvider
) {

    init {
        AppLogger.init()
    }

    /**
     * Hold the running account and location work, so the next request of the same kind can cancel
     * it; both stay null until the first request.
     */
    private var accountJob: Job? = null
    private var locationJob: Job? = null

    /**
     * Collects the repository's ApiState flow for location.id and forwards a state for each
     * emission: Loading becomes LoadingConfigurationState, Success becomes LocationLoadedState and
     * Error becomes ErrorState.
     */
    private fun fetchLocation(location: Location) {
        AppLogger.debug { locationMessage(location) }
        // Cancelling first means that, after two quick requests, only the second location's
        // results reach createAccountFlow.
        locationJob?.cancel()
        locationJob = accountRepository.fetchLocation(location.id)
                .onEach { locationState ->
                    AppLogger.info { "onEach: locationRetrievalFlowCollection  locationState=$locationState" }
                    when (locationState) {
                        is ApiState.Loading -> {
                            AppLogger.info { "ApiState.Loading" }
                            createAccountFlow.sendSuspend(CreateAccountState.LoadingConfigurationState)
                        }
                        is ApiState.Success -> {
                            AppLogger.info { "ApiState.Success" }
                            // The loaded model is passed through toLocationWithoutRegion before it
                            // is sent to the listener.
                            createAccountFlow.sendSuspend(CreateAccountState.LocationLoadedState(locationState.model.toLocationWithoutRegion()))
                        }
                        is ApiState.Error -> {
                            AppLogger.info { "ApiState.Error" }
                            createAccountFlow.sendSuspend(CreateAccountState.ErrorState(ErrorMapper.map(locationState.throwable)))
                        }
                    }
                }
                .flowOn(dispatcher.mainDispatcher)
                .launchIn(coroutineScope)
    }

    private fun locationMessage(location: Location): String {
        return "location=$location"
    }

    /**
     * Submits the form and forwards each ApiState from the repository as a state: Loading becomes
     * SubmittingState(form), Success becomes SuccessState(token) and Error becomes either field
     * errors or a general ErrorState.
     */
    private fun createAccount(form: CreateAccountForm) {
        AppLogger.debug()

        // A new submission cancels the one still collecting, so states from an older form stop
        // arriving.
        accountJob?.cancel()
        accountJob = coroutineScope.launch(dispatcher.mainDispatcher) {
            accountRepository.createAccount(form)
                    .catch {
                        AppLogger.error { "ex=$it" }
                        coroutineScope.launch(dispatcher.mainDispatcher) {
                            createAccountFlow.sendSuspend(CreateAccountState.ErrorState(ErrorMapper.map(it)))
                        }
                    }
                    .collect { state ->
                        withContext<Unit>(dispatcher.ioDispatcher) {
                            // Each collected state is handled in order on the IO dispatcher,
                            // within accountJob. Cancelling accountJob stops further collection
                            // and any handler still running.
                            when (state) {
                                is ApiState.Loading -> {
                                    AppLogger.info { "ApiState.Loading" }
                                    createAccountFlow.sendSuspend(CreateAccountState.SubmittingState(form))
                                }
                                is ApiState.Success -> {
                                    AppLogger.info { "ApiState.Success" }
                                    // The analytics event is logged before SuccessState goes out,
                                    // on the IO dispatcher like the rest of this handler.
                                    eventAnalytics.logEvent(AnalyticsEventName.SIGN_UP_CREATE_USER_SUCCESS)
                                    val token = state.model.token
                                    createAccountFlow.sendSuspend(CreateAccountState.SuccessState(token))
                                }
                                is ApiState.Error -> {
                                    AppLogger.info { "ApiState.Error" }
                                    // Only FormException carries server-side form errors; any
                                    // other throwable goes through ErrorMapper.
                                    if (state.throwable is FormException) {
                                        AppLogger.info {"FormException"}
                                        handleFormException(state.throwable)
                                    } else {
                                        AppLogger.info { "ApiState Error else" }
                                        createAccountFlow.sendSuspend(CreateAccountState.ErrorState(ErrorMapper.map(state.throwable)))
                                    }
                                }
                            }
                        }
                    }
        }
    }

    /**
     * Keeps only the first message from each non-empty field list. For example, firstName =
     * ["required"] with every other list empty gives a set holding just
     * FirstNameError("required").
     */
    private fun handleFormException(exception: FormException) {
        AppLogger.debug()

        val formErrors = exception.formErrors
        if (formErrors is AccountFormErrors) {
            AppLogger.info { accountFormErrorsMessage() }
            // Because this is a set, two field errors that compare equal are kept only once.
            val fieldErrors = mutableSetOf<FieldError>()
            with(formErrors) {
                if (firstName.isNotEmpty()) {
                    fieldErrors.add(FieldError.FirstNameError(firstName.first()))
                }
                if (lastName.isNotEmpty()) {
                    fieldErrors.add(FieldError.LastNameError(lastName.first()))
                }
                if (email.isNotEmpty()) {
                    fieldErrors.add(FieldError.EmailError(email.first()))
                }
                if (password.isNotEmpty()) {
                    // The password list is reported as CurrentPasswordError.
                    fieldErrors.add(FieldError.CurrentPasswordError(password.first()))
                }
                if (phoneNumber.isNotEmpty()) {
                    fieldErrors.add(FieldError.PhoneNumberError(phoneNumber.first()))
                }
                if (homeLocationId.isNotEmpty()) {
                    fieldErrors.add(FieldError.HomeLocationError(homeLocationId.first()))
                }
                if (waiver.isNotEmpty()) {
                    fieldErrors.add(FieldError.WaiverError(waiver.first()))
                }
            }

            // InValidState is sent even when the set is empty, that is, when only non_field_errors
            // has entries.
            createAccountFlow.send(CreateAccountState.InValidState(fieldErrors))
            // The general error comes after InValidState and carries only the first non-field
            // message.
            if (formErrors.non_field_errors.isNotEmpty()) {
                createAccountFlow.send(CreateAccountState.ErrorState(formErrors.non_field_errors.first()))
            }
        } else {
            // Form errors of any other type are mapped through ErrorMapper, the same way as
            // non-form errors.
            AppLogger.info { formErrorsElseMessage() }
            createAccountFlow.send(CreateAccountState.ErrorState(ErrorMapper.map(exception)))
        }
    }

    private fun showCaResidentsPrivacyPolicy(caResidentsPrivacyPolicyUrl: String) {
        AppLogger.debug { caResidentsPrivacyPolicyMessage(caResidentsPrivacyPolicyUrl) }
        createAccountFlow.send(CreateAccountState.CaResidentsPrivacyPolicyUrlState(caResidentsPrivacyPolicyUrl))
    }

    private fun showPrivacyPolicy(privacyPolicyUrl: String) {
        AppLogger.debug { privacyPolicyMessage(privacyPolicyUrl) }
        createAccountFlow.send((CreateAccountState.PrivacyPolicyUrlState(privacyPolicyUrl)))
    }

    /**
     * Each call starts a new untracked coroutine, so repeated requests each send their own
     * ConfigurationLoadedState and none is cancelled.
     */
    private fun fetchConfiguration() {
        AppLogger.debug()
        coroutineScope.launch(dispatcher.mainDispatcher) {
            val config = sharedPrefsRepository.getTenantConfig()
            createAccountFlow.sendSuspend(CreateAccountState.ConfigurationLoadedState(config))
        }
    }

    /**
     * fetchLegal works like fetchConfiguration but sends LegalLoadedState with the legal data from
     * the same repository.
     */
    private fun fetchLegal() {
        AppLogger.debug()
        coroutineScope.launch(dispatcher.mainDispatcher) {
            val legal = sharedPrefsRepository.getLegal()
            createAccountFlow.sendSuspend(CreateAccountState.LegalLoadedState(legal))
        }
    }

    /**
     * Both preference lookups run on every call, whatever the state. Only the two show-policy
     * branches use their results.
     */
    fun onStateChanged(state: CreateAccountState) {
        AppLogger.debug { stateMessage(state) }
        // Both policy URLs are read up front for the show-policy states below
        val prefs = preferenceHelper.openPreferences(preferenceHelper.configPrefsName)
        val privacyPolicyKey = TenantConfigRepository.privacyPolicyKey
        // The default is null, so a missing key makes the matching show-policy state send nothing.
        val privacyPolicyUrl = prefs.getString(privacyPolicyKey, null)
        AppLogger.debug(KeyValueLog(privacyPolicyKey, privacyPolicyUrl))
        val caResidentsPrivacyPolicyKey = TenantConfigRepository.californiaPrivacyPolicyKey
        val caResidentsPrivacyPolicyUrl = prefs.getString(caResidentsPrivacyPolicyKey, null)
        AppLogger.debug(KeyValueLog(caResidentsPrivacyPolicyKey, caResidentsPrivacyPolicyUrl))

        when (state) {
            is CreateAccountState.FetchConfigurationState -> {
                AppLogger.info { fetchConfigurationMessage() }
                fetchConfiguration()
            }
            is CreateAccountState.FetchLegalState -> {
                AppLogger.info { fetchLegalMessage() }
                fetchLegal()
            }
            is CreateAccountState.ShowPrivacyPolicyState -> {
                AppLogger.info { showPrivacyPolicyMessage() }
                // With no stored URL, nothing is sent and the listener gets no reply for this
                // request.
                if (privacyPolicyUrl != null) {
                    AppLogger.info { privacyPolicyUrlMessage(privacyPolicyUrl) }
                    showPrivacyPolicy(privacyPolicyUrl)
                }
            }
            is CreateAccountState.ShowCaResidentsPrivacyPolicyState -> {
                AppLogger.info { caPrivacyPolicyStateMessage() }
                if (caResidentsPrivacyPolicyUrl != null) {
                    AppLogger.info { caPrivacyPolicyUrlMessage(caResidentsPrivacyPolicyUrl) }
                    showCaResidentsPrivacyPolicy(caResidentsPrivacyPolicyUrl)
                }
            }
            is CreateAccountState.FetchLocationState -> {
                AppLogger.info { fetchLocationMessage() }
                fetchLocation(state.location)
            }
            is CreateAccountState.LoadingConfigurationStateMarker -> {
                AppLogger.info { loadingConfigurationMessage() }
                createAccountFlow.send(CreateAccountState.LoadingConfigurationStateMarker)
            }
            is CreateAccountState.SubmittingState -> {
                AppLogger.info { submittingMessage() }
                createAccount(state.form)
            }
            is CreateAccountState.ErrorState -> {
                AppLogger.info { errorStateMessage() }
                TODO()
            }
            is CreateAccountState.SuccessState -> {
                AppLogger.info { successStateMessage() }
            }
            is CreateAccountState.InValidState -> {
                AppLogger.info { invalidStateMessage() }
                createAccountFlow.send(state)
            }
            else -> AppLogger.warn { unexpectedStateMessage(state) }
        }
    }

    /**
     * This message and the helpers below are called only from this class's logging calls. They
     * only format text for the log and change no state.
     */
    private fun unexpectedStateMessage(state: CreateAccountState): String {
        return "Unexpected State: $state"
    }

    private fun successStateMessage() = "CreateAccountState.Success"

    private fun invalidStateMessage() = "CreateAccountState.InValid"

    private fun errorStateMessage() = "FIXME: CreateAccountState.Error"

    private fun submittingMessage() = "CreateAccountState.Submitting"

    private fun showPrivacyPolicyMessage() = "CreateAccountState.ShowPrivacyPolicy"

    private fun privacyPolicyUrlMessage(privacyPolicyUrl: String) = "privacyPolicyUrl=$privacyPolicyUrl"

    private fun caPrivacyPolicyUrlMessage(caResidentsPrivacyPolicyUrl: String) = "caResidentsPrivacyPolicyUrl=$caResidentsPrivacyPolicyUrl"

    private fun caPrivacyPolicyStateMessage() = "CreateAccountState.ShowCaResidentsPrivacyPolicy"

    private fun fetchLocationMessage() = "CreateAccountState.FetchLocation"

    private fun fetchConfigurationMessage() = "CreateAccountState.FetchConfiguration"

    private fun loadingConfigurationMessage() = "CreateAccountState.LoadingConfiguration"

    private fun fetchLegalMessage() = "CreateAccountState.FetchLegal"

    private fun formErrorsElseMessage() = "exception.formErrors else"

    private fun accountFormErrorsMessage() = "AccountFormErrors"

    private fun stateMessage(state: CreateAccountState) = "state=$state"

    private fun caResidentsPrivacyPolicyMessage(caResidentsPrivacyPolicyUrl: String) = "caResidentsPrivacyPolicyUrl=$caResidentsPrivacyPolicyUrl"

    private fun privacyPolicyMessage(privacyPolicyUrl: String) = "privacyPolicyUrl=$privacyPolicyUrl"

}
