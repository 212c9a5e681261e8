/*
 * Turns account screen actions into repository calls and reports each outcome to the registered
 * listener as an AccountViewEvent. The dispatch method routes each action to one of four paths:
 * loading the account, loading a country, saving the form, or updating the minor status and then
 * the tracking consent. The load and save paths each collect a repository flow of ApiState values
 * in the shared scope and map Loading, Success and Error to view events. Starting a new request of
 * the same kind cancels the previous job for that kind. The account from the last successful load
 * is kept, and a later country load uses it to prefill the address components.
 */
package app.account

import android.content.res.Resources

import app.analytics.DispatcherPair
import app.analytics.ErrorMapper

import app.activityevents.ActivityMessage
import app.activityevents.PaymentSession

import app.validation.FieldError

import app.logging.AppLogger

import app.analytics.AnalyticsEvent
import app.analytics.EventAnalytics

import com.caldano.gritty.R
import com.caldano.gritty.api.models.AccountFormErrors
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormErrorDefaults
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.api.models.PersonalInformationForm
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.CountryRepository
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.repository.models.Country
import com.caldano.gritty.repository.models.TrackingConsentCopy
import com.caldano.gritty.ui.components.InternationalAddressComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject
import app.activityevents.Message
import app.activityevents.InitializingViewModel

/**
 * messageEventReceiver and refreshEventRelay are used only in init, so they are not kept as
 * fields. All collections are launched in the injected coroutineScope, so cancelling that scope
 * ends every one of them.
 */
class PersonalInformationViewModel @Inject constructor(
    private val coroutineScope: CoroutineScope,
    private val dispatcher: DispatcherPair,
    private val stateCallback: AccountEventListenerRegistry,
    private val accountRepository: AccountRepository,
    private val countryRepository: CountryRepository,
    private val resources: Resources,
    private val eventAnalytics: EventAnalytics,
    messageEventReceiver: PaymentSession<Message>,
    refreshEventRelay: InitializingViewModel
) {

    /**
     * Handles to the running collections, one per kind of request. Each load or save cancels its
     * own previous job before it starts, so only the latest request of that kind goes on sending
     * events.
     */
    private var retrievalJob: Job? = null
    private var saveJob: Job? = null
    private var countryJob: Job? = null

    // Parent job of the tracking consent update; its children are cancelled on each new update
    private val consentJob: Job = Job(coroutineScope.coroutineContext[Job])

    /**
     * Set only by a successful account load, never by a save. buildAddressComponents reads this
     * field, so before the first load every prefilled address value comes out as an empty string.
     */
    private var account: Account? = null

    /**
     * Starts two collections that last as long as the scope. flowOn moves the upstream operators,
     * including the onEach blocks, to the main dispatcher, so the listener is always called on
     * that dispatcher.
     */
    init {
        AppLogger.trace()

        messageEventReceiver.session()
            .onEach {
                AppLogger.info {
                    "messageEventReceiver: $it"
                }
                // Every session message, whatever its content, reaches the screen through
                // ShowError using its text.
                stateCallback.setListener(AccountViewEvent.ShowError(it.text))
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)

        refreshEventRelay.session()
            .onEach {
                AppLogger.info {
                    "refreshEventRelay: $it"
                }
                stateCallback.setListener(AccountViewEvent.Refresh)
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)

    }

    /**
     * Cancels any running load, then collects fetchAccount. Loading shows progress, Success stores
     * the account and reports it, and Error reports field errors or a mapped message. LoadFinished
     * is sent only on the error branch; on success, AccountLoaded is the last event sent.
     */
    private fun loadAccount() {
        AppLogger.debug()
        retrievalJob?.cancel()

        retrievalJob = accountRepository.fetchAccount()
            .onEach {
                AppLogger.info {
                    "onEach: currentUserRetrievalFlowCollection  personalInformationState=$it"
                }
                when (it) {
                    is ApiState.Loading -> {
                        AppLogger.info { "ApiState.Loading" }
                        stateCallback.setListener(AccountViewEvent.Loading)
                    }
                    is ApiState.Success -> {
                        AppLogger.info { "ApiState.Success" }
                        // Stored before the event is sent, so address components built from this
                        // point on use this account's values.
                        account = it.model
                        stateCallback.setListener(AccountViewEvent.AccountLoaded(it.model))

                    }
                    is ApiState.Error -> {
                        AppLogger.info { "ApiState.Error" }
                        // Only a FormException carries per-field errors; any other throwable
                        // becomes a single message from ErrorMapper.
                        when (it.throwable) {
                            is FormException -> {
                                AppLogger.info { "FormException" }
                                handleFormErrors(it.throwable)
                            }
                            else -> {
                                AppLogger.info { "ApiState Error else" }
                                stateCallback.setListener(
                                    AccountViewEvent.ShowError(
                                        ErrorMapper.map(it.throwable)
                                    )
                                )
                            }
                        }
                        // Sent after either kind of error, so the listener can close the loading
                        // state that Loading opened.
                        stateCallback.setListener(AccountViewEvent.LoadFinished)
                    }
                }
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * Follows the same pattern as loadAccount. On success, the listener gets the country and then
     * one address component for each field in that country's address format, prefilled from the
     * stored account.
     */
    private fun loadCountry(countryCode: String?) {
        AppLogger.debug {
            "countryCode=$countryCode"
        }
        countryJob?.cancel()
        countryJob =
            fetchCountry(countryCode)
                .onEach {
                    AppLogger.info {
                        "onEach: currentUserCountryFlowCollection  countryState=$it"
                    }
                    when (it) {
                        is ApiState.Loading -> {
                            AppLogger.info { "ApiState.Loading" }
                            stateCallback.setListener(AccountViewEvent.Loading)

                        }
                        is ApiState.Success -> {
                            AppLogger.info { "ApiState.Success" }
                            stateCallback.setListener(AccountViewEvent.CountryLoaded(it.model))
                            stateCallback.setListener(
                                AccountViewEvent.AddressComponents(
                                    buildAddressComponents(
                                        it.model
                                    )
                                )
                            )
                        }
                        is ApiState.Error -> {
                            AppLogger.info { "ApiState.Error" }
                            when (it.throwable) {
                                is FormException -> {
                                    AppLogger.info { "FormException" }
                                    handleFormErrors(it.throwable)
                                }
                                else -> {
                                    AppLogger.info { "ApiState Error else" }
                                    stateCallback.setListener(
                                        AccountViewEvent.ShowError(
                                            ErrorMapper.map(it.throwable)
                                        )
                                    )
                                }
                            }
                            stateCallback.setListener(AccountViewEvent.LoadFinished)
                        }
                    }
                }
                    .flowOn(dispatcher.mainDispatcher)
                    .launchIn(coroutineScope)
    }

    /**
     * A null or empty code falls back to getFirstCountry, so an account with no country code still
     * gets an address format. Any other code is passed unchanged to getCountry.
     */
    private fun fetchCountry(countryCode: String?): Flow<ApiState<Country>> {
        AppLogger.debug {
            "countryCode=$countryCode"
        }
        return if (countryCode.isNullOrEmpty())
            countryRepository.getFirstCountry()
        else
            countryRepository.getCountry(countryCode)
    }

    /**
     * Single entry point for screen actions. Each branch starts or restarts a job and returns at
     * once; results arrive later through the listener. The Empty action is the one that starts the
     * account load.
     */
    fun dispatch(action: ProfileAction) {
        AppLogger.debug()
        when (action) {
            is ProfileAction.Empty -> {
                AppLogger.info { "PersonalInformationAction.Retrieve" }
                loadAccount()
            }
            is ProfileAction.RetrieveCountry -> {
                AppLogger.info { "PersonalInformationAction.RetrieveCountry" }
                loadCountry(action.countryCode)
            }
            is ProfileAction.UpdatePersonalInformation -> {
                AppLogger.info { "PersonalInformationAction.UpdateAccount" }
                saveAccount(action.personalInformationForm)
            }
            is ProfileAction.UpdateUserAsAMinor -> {
                AppLogger.info { "PersonalInformationAction.UpdateUserAsAMinor" }
                updateTrackingConsent(action.isUserAMinor)
            }
        }
    }

    /**
     * Nothing on this path reaches the listener: outcomes are only logged. The consent copy is
     * fetched only when updateMinorStatus returns true; on false, the coroutine simply ends.
     */
    private fun updateTrackingConsent(isMinor: Boolean) {
        AppLogger.debug()
        // Cancels any consent update still running, so two quick toggles never save consent twice
        // in parallel.
        consentJob.cancelChildren()
        // Putting consentJob in the context makes the new coroutine its child, so the
        // cancelChildren call above reaches it on the next update.
        coroutineScope.launch(dispatcher.mainDispatcher + consentJob) {
            if (accountRepository.updateMinorStatus(isMinor)) {
                val consentFlow = accountRepository.fetchTrackingConsent()
                consentFlow.collect(TrackingConsentCollector())
            }
        }
    }

    /**
     * On success, builds a consent form from the copy's version with both flags set to false, then
     * saves it. Loading and Error are only logged. Being an inner class, it can reach
     * accountRepository.
     */
    private inner class TrackingConsentCollector : FlowCollector<ApiState<TrackingConsentCopy>> {
        override suspend fun emit(value: ApiState<TrackingConsentCopy>) {
            when (value) {
                is ApiState.Loading -> {
                    AppLogger.info { "ApiState.Loading" }
                }
                is ApiState.Success -> {
                    AppLogger.info { "ApiState.Success->$value" }
                    val form = accountRepository.buildTrackingConsentForm(
                        value.model.version,
                        false,
                        false
                    )
                    // The save is collected inside emit, so the consent fetch waits until the save
                    // flow completes, and cancelling consentJob stops both.
                    val filteredFlow = FilteredFlow(accountRepository.saveTrackingConsent(form))
                    filteredFlow.collect(ApiStateLogger)
                }
                is ApiState.Error -> {
                    AppLogger.info { "ApiState.Error: error->${value.throwable.message}" }
                }

            }

        }

    }

    // Passes on every state except Loading
    private class FilteredFlow(private val upstream: Flow<ApiState<*>>) : Flow<ApiState<*>> {
        /**
         * Collects upstream only when this flow is itself collected, wrapping the downstream
         * collector so that Loading states are dropped before they reach it.
         */
        override suspend fun collect(collector: FlowCollector<ApiState<*>>) {
            upstream.collect(FilteredCollector(collector))
        }
    }

    /**
     * Forwards each value unchanged except Loading. For example, Loading then Success upstream
     * gives just Success downstream, while every value is still logged.
     */
    private class FilteredCollector(private val collector: FlowCollector<ApiState<*>>) :
        FlowCollector<ApiState<*>> {
        override suspend fun emit(value: ApiState<*>) {
            AppLogger.info { "filtering->$value" }
            if (value !is ApiState.Loading) {
                collector.emit(value)
            }
        }
    }

    /**
     * Logs the end state of the consent save. Fed through FilteredFlow, it never receives Loading,
     * so its else branch only warns on any other kind of state.
     */
    private object  ApiStateLogger : FlowCollector<ApiState<*>> {
        override suspend fun emit(value: ApiState<*>) {
        when (value) {
            is ApiState.Success -> {
                AppLogger.info { "ApiState.Success -> ${value.model}" }
            }
            is ApiState.Error -> {
                AppLogger.info { "ApiState.Error: error-> ${value.throwable.message}" }
            }
            else -> {
                AppLogger.warn { "unexpected it=$value" }
            }
        }
    }
    }

    /**
     * Tracks the tap first, so every tap is counted even when a running save is then cancelled and
     * replaced.
     */
    private fun saveAccount(form: PersonalInformationForm) {
        AppLogger.debug()
        eventAnalytics.track(AnalyticsEvent.PERSONAL_INFO_SAVE_TAPPED)
        saveJob?.cancel()
        // Success reports the returned account but does not update the stored account, so address
        // values built later still come from the last load.
        saveJob = accountRepository.updatePersonalInformation(form)
            .onEach {
                AppLogger.info {
                    "onEach: personalInformationState=$it"
                }
                when (it) {
                    is ApiState.Loading -> {
                        AppLogger.info { "ApiState.Loading" }
                        stateCallback.setListener(AccountViewEvent.Loading)
                    }
                    is ApiState.Success -> {
                        AppLogger.info { "ApiState.Success" }
                        stateCallback.setListener(AccountViewEvent.AccountLoaded(it.model))
                        // The confirmation text travels through ShowError, the same event used for
                        // failures.
                        stateCallback.setListener(
                            AccountViewEvent.ShowError(
                                resources.getString(
                                    R.string.message_information_updated
                                )
                            )
                        )
                    }
                    is ApiState.Error -> {
                        AppLogger.info { "ApiState.Error" }
                        when (it.throwable) {
                            is FormException -> {
                                AppLogger.info { "FormException" }
                                handleFormErrors(it.throwable)
                            }
                            else -> {
                                AppLogger.info { "ApiState Error else" }
                                stateCallback.setListener(
                                    AccountViewEvent.ShowError(
                                        ErrorMapper.map(it.throwable)
                                    )
                                )
                            }
                        }
                        // As in the other paths, LoadFinished follows only an error. A successful
                        // save ends with the confirmation message instead.
                        stateCallback.setListener(AccountViewEvent.LoadFinished)
                    }
                }
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * Keeps the order of the country's address fields. For example, a format listing city then
     * postal_code gives two components in that order, each holding its label, its field key and
     * the stored account's value for that key.
     */
    private fun buildAddressComponents(country: Country): List<InternationalAddressComponent> {
        AppLogger.debug()
        val components = mutableListOf<InternationalAddressComponent>()
        for (address in country.addressFormat.addressFields) {
            AppLogger.info { "address.label=${address.label} address.field=${address.field}" }
            components +=
                InternationalAddressComponent(
                    address.label,
                    address.field,
                    getFieldValue(account, address.field)
                )
        }
        AppLogger.info { "components=$components" }
        return components
    }

    /**
     * Maps a field key to the matching account property. An unknown key, a null account or a null
     * property all give an empty string. For example, "city" with a null city gives "", and a key
     * with no branch, such as "country", also gives "".
     */
    fun getFieldValue(account: Account?, field: String): String {
        AppLogger.debug { "field=$field" }
        val content = account?.run {
            when (field) {
                "address_line_one" -> addressLine1
                "address_line_two" -> addressLine2
                "address_line_three" -> addressLine3
                "city" -> city
                "state_province" -> stateProvince
                "postal_code" -> postalCode
                "address_sorting_code" -> addressSortingCode
                else -> null
            }
        } ?: ""
        AppLogger.info { "content=$content" }
        return content
    }

    /**
     * Only AccountFormErrors are mapped field by field. Any other form error type becomes one
     * message from ErrorMapper.mapWithDefault, with the default form message as fallback.
     */
    private fun handleFormErrors(formException: FormException) {
        AppLogger.debug()
        val e = formException.formErrors
        when (e) {
            is AccountFormErrors -> {
                AppLogger.info { "AccountFormErrors" }
                // The server may list several messages for a field, but only the first one is
                // kept, giving at most one FieldError per field. For example, two email messages
                // and one city message yield two FieldErrors.
                val personalInformationFieldErrors = mutableSetOf<FieldError>()
                if (e.firstName.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.FirstNameError(e.firstName.first())
                }
                if (e.lastName.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.LastNameError(e.lastName.first())
                }
                if (e.email.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.EmailError(e.email.first())
                }
                if (e.phoneNumber.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.PhoneNumberError(
                        e.phoneNumber.first()
                    )
                }
                if (e.birthDate.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.BirthDateError(e.birthDate.first())
                }
                if (e.pronouns.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.PronounsError(e.pronouns.first())
                }
                if (e.homeLocationId.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.HomeLocationError(
                        e.homeLocationId.first()
                    )
                }
                if (e.country.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.CountryError(e.country.first())

                }
                if (e.address1.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.Address1Error(e.address1.first())
                }
                if (e.address2.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.Address2Error(e.address2.first())
                }
                if (e.address3.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.Address3Error(e.address3.first())
                }
                if (e.city.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.CityError(e.city.first())
                }
                if (e.stateProvince.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.StateProvinceError(
                        e.stateProvince.first()
                    )
                }
                if (e.postalCode.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.PostalCodeError(
                        e.postalCode.first()
                    )
                }
                if (e.addressSortingCode.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.AddressSortingCodeError(
                        e.addressSortingCode.first()
                    )
                }
                if (e.ecName.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.EmergencyContactNameError(
                        e.ecName.first()
                    )
                }
                if (e.ecRelationship.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.EmergencyContactRelationshipError(
                        e.ecRelationship.first()
                    )
                }
                if (e.ecEmail.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.EmergencyContactEmailError(
                        e.ecEmail.first()
                    )
                }
                if (e.ecPhoneNumber.isNotEmpty()) {
                    personalInformationFieldErrors += FieldError.EmergencyContactPhoneError(
                        e.ecPhoneNumber.first()
                    )
                }
                // Sent even when no field has an error, in which case the set is empty.
                stateCallback.setListener(AccountViewEvent.FieldErrors(personalInformationFieldErrors))

                // The general message is the first non-field error when there is one, otherwise
                // the generic form error string. So a ShowError always follows the field errors.
                if (e.non_field_errors.isNotEmpty()) {
                    stateCallback.setListener(AccountViewEvent.ShowError(e.non_field_errors.first()))
                } else {
                    stateCallback.setListener(
                        AccountViewEvent.ShowError(
                            resources.getString(
                                R.string.form_error_message
                            )
                        )
                    )
                }
            }
            else -> {
                // Reached when the form errors are not AccountFormErrors. No FieldErrors event is
                // sent here, only the general message.
                AppLogger.info { "formException.formErrors else" }
                stateCallback.setListener(
                    AccountViewEvent.ShowError(
                        ErrorMapper.mapWithDefault(
                            formException,
                            FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE
                        )
                    )
                )
            }
        }
    }
}
