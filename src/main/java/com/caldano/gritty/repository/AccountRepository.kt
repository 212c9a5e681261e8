/*
 * Exposes account, reservation, membership, credit, order, payment-card, location, consent and
 * survey calls as flows of ApiState for the UI layer. Each repository method takes a request flow
 * from one of three injected services and wraps it, so a collector normally sees Loading first,
 * then Success for each response, or Error when the upstream throws. The small Flow and
 * FlowCollector classes at the top do the same wrapping by hand, mapping raw responses to domain
 * models or to Completion. A few calls also write shared state: the page property, user and
 * analytics settings, and the saved home location.
 */
package com.caldano.gritty.repository

import javax.inject.Inject

import app.logging.AppLogger
import com.caldano.gritty.api.models.AccountResponse
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.ReservationsResponse
import com.caldano.gritty.api.models.toReservationList
import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.analytics.MixpanelTracker
import android.content.Context
import android.content.res.Resources
import com.google.gson.JsonObject
import com.caldano.gritty.api.models.AttributesMarketingPreferenceForm
import com.caldano.gritty.api.models.CSATSubmitBody
import com.caldano.gritty.api.models.CancelMembershipForm
import com.caldano.gritty.api.models.CancelMembershipReasonsResponse
import com.caldano.gritty.api.models.CancellationPenaltyResponse
import com.caldano.gritty.api.models.ChangeSpotForm
import com.caldano.gritty.api.models.CreateAccountForm
import com.caldano.gritty.api.models.CreditCardEditForm
import com.caldano.gritty.api.models.CreditCardForm
import com.caldano.gritty.api.models.CreditCardResponse
import com.caldano.gritty.api.models.DataMarketingPreferenceForm
import com.caldano.gritty.api.models.DeleteAccountForm
import com.caldano.gritty.api.models.EphemeralToken
import com.caldano.gritty.api.models.GiftCardForm
import com.caldano.gritty.api.models.LocationResponse
import com.caldano.gritty.api.models.MarketingPreferenceForm
import com.caldano.gritty.api.models.MembershipResponse
import com.caldano.gritty.api.models.OrdersResponse
import com.caldano.gritty.api.models.PersonalInformationForm
import com.caldano.gritty.api.models.ReservationResponse
import com.caldano.gritty.api.models.TenantConfigResponse
import com.caldano.gritty.api.models.TrackingChoicesForm
import com.caldano.gritty.api.models.TrackingConsentForm
import com.caldano.gritty.api.models.TrackingConsentResponse
import com.caldano.gritty.api.models.XGShowCsatResponse
import com.caldano.gritty.api.models.toLocation
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.OrderStatus
import com.caldano.gritty.repository.models.ReservationOrder
import com.caldano.gritty.room.AppDatabase
import app.featureflags.FeatureFlagStore
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import app.logging.AppLogger as Logger
import app.api.AppConfigService
import app.api.MarianaService
import app.api.TrackingConsentService
import com.caldano.gritty.repository.models.CreditCard
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.api.models.toAccount
import com.caldano.gritty.api.models.PaginatedClassHistory
import com.caldano.gritty.repository.models.TenantConfig
import com.caldano.gritty.api.models.toClassHistoryWithPagination
import com.caldano.gritty.api.models.toCreditCard
import com.caldano.gritty.api.models.toTenantConfig
import com.caldano.gritty.api.models.toLocationWithoutRegion
import com.caldano.gritty.api.models.toReservation
import kotlinx.coroutines.flow.flow
import com.caldano.gritty.api.models.CancelMembershipReason
import com.caldano.gritty.api.models.Pagination
import com.caldano.gritty.repository.models.CancellationPenalty
import com.caldano.gritty.repository.models.Credit
import com.caldano.gritty.repository.models.Membership
import com.caldano.gritty.repository.models.Order
import com.caldano.gritty.repository.models.TrackingConsentCopy

/**
 * Hand-written Flow that delegates to upstream and turns every ReservationsResponse into a Success
 * holding the domain reservation list. It adds no Loading or Error states itself, so callers such
 * as fetchReservations attach onStart and catch around it.
 */
class ReservationsFlow(
    private val upstream: Flow<ReservationsResponse>,
    private val repository: AccountRepository
) : Flow<ApiState<Any>> {
    /**
     * Each call to collect starts a new collection of upstream, with the downstream collector
     * wrapped in a fresh ReservationsCollector.
     */
    override suspend fun collect(collector: FlowCollector<ApiState<Any>>) {
        upstream.collect(ReservationsCollector(collector, repository))
    }

    /**
     * Adapter collector: it receives raw responses from upstream and emits converted states
     * straight into the downstream collector, so there is no buffering and each response is
     * emitted before the next one is collected.
     */
    class ReservationsCollector(
        private val collector: FlowCollector<ApiState<Any>>,
        private val repository: AccountRepository
    ) : FlowCollector<ReservationsResponse> {
        override suspend fun emit(value: ReservationsResponse) {
            AppLogger.v { "map: ReservationsResponse=$value" }
            // The declared payload type is Any, so the list type is only asserted by the unchecked
            // cast in fetchReservations. themePersistence is read from the repository on each
            // emission.
            collector.emit(ApiState.Success(value.toReservationList(repository.themePersistence)))
        }
    }
}

/**
 * Discards the AccountResponse body and reports only that the call finished, emitting
 * Success(Completion) once per upstream value.
 */
class AccountResponseFlow(
    private val upstream: Flow<AccountResponse>
) : Flow<ApiState<Completion>> {
    override suspend fun collect(collector: FlowCollector<ApiState<Completion>>) {
        upstream.collect(AccountResponseCollector(collector))
    }

    class AccountResponseCollector(
        private val collector: FlowCollector<ApiState<Completion>>
    ) : FlowCollector<AccountResponse> {
        override suspend fun emit(value: AccountResponse) {
            AppLogger.v { "map: AccountResponse=$value" }
            collector.emit(ApiState.Success(Completion))
        }
    }
}

/**
 * Passes each Completion through unchanged, wrapped in Success, so a Flow<Completion> can be
 * consumed where an ApiState flow is expected.
 */
class CompletionFlow(
    private val upstream: Flow<Completion>
) : Flow<ApiState<Completion>> {
    override suspend fun collect(collector: FlowCollector<ApiState<Completion>>) {
        upstream.collect(CompletionCollector(collector))
    }

    class CompletionCollector(
        private val collector: FlowCollector<ApiState<Completion>>
    ) : FlowCollector<Completion> {
        override suspend fun emit(value: Completion) {
            AppLogger.v { "map: completion-> $value" }
            collector.emit(ApiState.Success(value))
        }
    }
}

/**
 * Same behavior as AccountResponseFlow: each AccountResponse becomes Success(Completion) and the
 * body is dropped.
 */
class AccountResponseSuccessFlow(
    private val upstream: Flow<AccountResponse>
) : Flow<ApiState<Completion>> {
    override suspend fun collect(collector: FlowCollector<ApiState<Completion>>) {
        upstream.collect(AccountResponseSuccessCollector(collector))
    }

    class AccountResponseSuccessCollector(
        private val collector: FlowCollector<ApiState<Completion>>
    ) : FlowCollector<AccountResponse> {
        override suspend fun emit(value: AccountResponse) {
            AppLogger.v { "map: AccountResponse=$value" }
            collector.emit(ApiState.Success(Completion))
        }
    }
}

// Emits a loading state before the upstream flow starts.
class AccountResponseLoadingOnStart {
    /**
     * Declared as a member extension, so it can only be called where an
     * AccountResponseLoadingOnStart instance is in scope as dispatch receiver together with a
     * collector of ApiState, for example within with(instance) inside an onStart block. The
     * generic T lets the same Loading(null) emission serve any payload type.
     */
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke() {
        AppLogger.v { "onStart: emit(ApiState.Loading(null))" }
        emit(ApiState.Loading(null))
    }
}

/**
 * Emits the same Loading(null) as AccountResponseLoadingOnStart; the bodies of this class and the
 * next two are identical to it.
 */
class AccountResponseSuccessLoadingOnStart {
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke() {
        AppLogger.v { "onStart: emit(ApiState.Loading(null))" }
        emit(ApiState.Loading(null))
    }
}

class CompletionLoadingOnStart {
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke() {
        AppLogger.v { "onStart: emit(ApiState.Loading(null))" }
        emit(ApiState.Loading(null))
    }
}

class ReservationsLoadingOnStart {
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke() {
        AppLogger.v { "onStart: emit(ApiState.Loading(null))" }
        emit(ApiState.Loading(null))
    }
}

// Turns an upstream failure into an error state.
class CompletionCatchEmitter {
    /**
     * Logs the throwable through AppLogger.f and then emits Error with no payload, so the
     * collector receives an error state instead of the exception. Used as the body of a catch
     * operator, the flow then completes normally.
     */
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke(ex: Throwable) {
        AppLogger.f(ex) { "emit(ApiState.Error(null, ex))" }
        emit(ApiState.Error(null, ex))
    }
}

/**
 * Identical to CompletionCatchEmitter.
 */
class ReservationsCatchEmitter {
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke(ex: Throwable) {
        AppLogger.f(ex) { "emit(ApiState.Error(null, ex))" }
        emit(ApiState.Error(null, ex))
    }
}

/**
 * Identical to CompletionCatchEmitter.
 */
class AccountCatchEmitter {
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke(ex: Throwable) {
        AppLogger.f(ex) { "emit(ApiState.Error(null, ex))" }
        emit(ApiState.Error(null, ex))
    }
}

/**
 * Built by dependency injection. The three services are private, while the settings, theme,
 * database, analytics and feature-flag holders are public, so wrapper flows that receive this
 * repository can reach them, as ReservationsFlow does with themePersistence.
 */
class AccountRepository @Inject constructor(
    val context: Context,
    private val customerApi: AppConfigService,
    private val marianaApi: MarianaService,
    private val complianceApi: TrackingConsentService,
    val marianaSettings: SettingsHolder,
    val resources: Resources,
    val themePersistence: ThemeSettings,
    val roomDatabase: AppDatabase,
    val mixpanelApiWrapper: MixpanelTracker,
    val featureFlagManager: FeatureFlagStore,
) {

    /**
     * Total page count of the latest class-history response. It starts at 0, getClassHistory
     * overwrites it on every emission, and it is shared by all callers of this instance, so
     * overlapping history requests overwrite each other's value.
     */
    var page = 0

    init {
        Logger.construct()
    }

    /**
     * Pages of past or upcoming reservations; page then holds the total page count.
     */
    fun fetchReservationHistory(
        timeSlices: Boolean,
        orderBy: ReservationOrder,
        page: Int,
        pageSize: Int,
    ): Flow<ApiState<PaginatedClassHistory>> {
        // The page parameter shadows the page property here, so the request uses the caller's page
        // number while the property is only updated later inside getClassHistory. timeSlices is
        // sent as the upcoming-or-within-check-in-window filter.
        Logger.enter()
        return getClassHistory(marianaApi
            .getCurrentUserReservations(
                isUpcomingOrIsWithInCheckInWindow = timeSlices,
                ordering = orderBy.queryParam,
                pageSize = pageSize,
                page = page,
            ))
    }

    /**
     * The cast restores the list type that ReservationsFlow declares as Any. Because generics are
     * erased at runtime, nothing checks the element type until a collector reads it. With
     * forceRefresh true the request carries a no-cache cache-control value; otherwise null is
     * passed.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchReservations(
        active: Boolean? = null,
        upcoming: Boolean? = null,
        ordering: ReservationOrder = ReservationOrder.CLASS_START_TIME_ASC,
        status: String? = null,
        forceRefresh: Boolean = false,
    ): Flow<ApiState<List<Reservation>>> {
        Logger.enter()
        // catch sits before onStart, so only failures from the upstream request and its mapping
        // become Error, and after Error the flow completes instead of rethrowing. Typical
        // sequences: Loading, Success(list), or Loading, Error(null, ex).
        return (ReservationsFlow(marianaApi
            .getCurrentUserReservations(active, upcoming, ordering.queryParam, status = status,
                cacheControl = if (forceRefresh) "no-cache" else null), this) as Flow<ApiState<List<Reservation>>>)
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    /**
     * The reservation list under the name the home and reserve screens call it by.
     */
    fun getReservations(
        upcoming: Boolean? = null,
        ordering: ReservationOrder = ReservationOrder.CLASS_START_TIME_ASC,
        status: String? = null,
        forceRefresh: Boolean = false,
    ) = fetchReservations(upcoming = upcoming, ordering = ordering, status = status, forceRefresh = forceRefresh)

    @Suppress("UNCHECKED_CAST")
    fun fetchMembershipsList(active: Boolean = true): Flow<ApiState<List<Membership>>> {
        // Same Loading then Success or Error shape as fetchReservations; the unchecked cast fixes
        // the payload type to List<Membership>.
        Logger.enter()
        return (MembershipListFlow(marianaApi
            .getCurrentUserMemberships(active)) as Flow<ApiState<List<Membership>>>)
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun fetchCreditsList(active: Boolean = true): Flow<ApiState<List<Credit>>> {
        // Unlike the membership list, CreditsStateFlow needs no cast before catch and onStart are
        // applied. active defaults to true.
        Logger.enter()
        return CreditsStateFlow(marianaApi
            .getCurrentUserCredits(active))
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun fetchLocation(locationId: String): Flow<ApiState<LocationResponse>> {
        // Returns the raw LocationResponse. getLocation further down maps the same endpoint to the
        // domain Location instead.
        Logger.enter()
        return customerApi
            .getLocation(locationId)
            .map<LocationResponse, ApiState<LocationResponse>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun fetchReservation(reservationId: String): Flow<ApiState<Reservation>> {
        // Same endpoint as getReservation, but here the mapping is left to ReservationStateFlow,
        // which also receives the repository, and catch comes before onStart.
        Logger.enter()
        return ReservationStateFlow(marianaApi
            .getReservation(reservationId), this)
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    @Suppress("UNCHECKED_CAST")
    fun fetchOrders(
        status: OrderStatus? = null,
        reservationId: String? = null,
        page: Int = 1,
        pageSize: Int = 30,
    ): Flow<ApiState<Pair<Pagination, List<Order>>>> {
        // By default the request asks for page 1 with 30 items. status is sent by its label, and
        // reservationId goes both into the request and into CancelledOrdersFlow.
        Logger.enter()
        // The service takes pageSize before page, positionally. Swapping them would silently
        // request the wrong page. A null status sends no status filter.
        return (CancelledOrdersFlow(marianaApi
            .getOrders(pageSize, page, status?.label, reservationId), reservationId) as Flow<ApiState<Pair<Pagination, List<Order>>>>)
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    /**
     * Emits the cached user id, or fetches the account when no id is cached
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun fetchCurrentAccount(): Flow<String?> {
        // A cached customerId avoids the network: it is emitted once through flowOf and the flow
        // completes. Otherwise fetchAccount runs and its Loading and Error states are filtered
        // out, so a failed fetch completes without emitting anything. mapLatest, which needs the
        // experimental opt-in, reads the id from each Success.
        Logger.enter()
        return marianaSettings.userSettings.customerId?.let { flowOf(it) }
            ?: fetchAccount()
                .filter { it is ApiState.Success }
                .mapLatest { (it as ApiState.Success).model.id }
    }

    /**
     * Updates <i>userSettings.isAMinor</i>; when a minor is detected, tracking is disabled
     * @return [Boolean]
     */
    fun updateMinorStatus(isMinor: Boolean): Boolean {
        // The return value always equals isMinor. Analytics is switched off only on the first
        // transition to minor, and clearing the flag does not switch it back on. Example: with
        // isAMinor false, a call with true sets isAMinor true and isAnalyticsEnabled false and
        // returns true.
        Logger.enter()
        return when (isMinor) {
            true -> {
                // Because of this guard, a repeat call with true leaves both settings as they are.
                if (!marianaSettings.userSettings.isAMinor) {
                    Logger.debug { "updateCurrentUser: updating userSettings.isAMinor -> $isMinor" }
                    marianaSettings.userSettings.isAMinor = true
                    marianaSettings.analyticsSettings.isAnalyticsEnabled = false
                }
                true
            }
            false -> {
                Logger.debug { "updateCurrentUser: updating userSettings.isAMinor -> $isMinor" }
                marianaSettings.userSettings.isAMinor = false
                false
            }
        }
    }

    /**
     * Fetches the current [Account]
     */
    fun fetchAccount(): Flow<ApiState<Account>> {
        // Emits Loading, then Success(Account) or Error. getAccount builds the same AccountFlow
        // but puts onStart before catch and logs each step.
        Logger.enter()
        return AccountFlow(marianaApi
            .getAccount(), this)
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    @Suppress("UNCHECKED_CAST")
    fun fetchMembership(membershipId: String): Flow<ApiState<Membership>> {
        Logger.enter()
        // The unchecked cast fixes the Membership payload type. membershipId is passed by name.
        return (MembershipFlow2(marianaApi
            .getMembership(membershipId = membershipId)) as Flow<ApiState<Membership>>)
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    @Suppress("UNCHECKED_CAST")
    fun fetchCancelMembershipReasons(): Flow<ApiState<List<CancelMembershipReason>>> {
        Logger.enter()
        // Takes no arguments. The unchecked cast fixes the payload to the list of cancellation
        // reasons.
        return (CancelReasonsFlowTransform(marianaApi
            .getMembershipCancellationReasons()) as Flow<ApiState<List<CancelMembershipReason>>>)
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    @Suppress("UNCHECKED_CAST")
    fun fetchCancellationPenalty(reservationId: String): Flow<ApiState<CancellationPenalty>> {
        Logger.enter()
        // The repository is handed to CancellationPenaltyFlowTransform along with the request
        // flow. The cast sets the CancellationPenalty payload type.
        return (CancellationPenaltyFlowTransform(marianaApi
            .getCancellationPenalty(reservationId = reservationId), this) as Flow<ApiState<CancellationPenalty>>)
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun fetchSyncFeatureFlag(): Flow<ApiState<TenantConfigResponse>> {
        Logger.enter()
        // Emits the raw TenantConfigResponse; getTenantConfig maps the same call to the domain
        // TenantConfig.
        return marianaApi
            .getTenantConfig()
            .map<TenantConfigResponse, ApiState<TenantConfigResponse>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun fetchCreditCard(creditCardId: String): Flow<ApiState<CreditCard>> {
        // Routes through getCreditCard, so the response becomes a domain CreditCard with Loading
        // and Error states added.
        Logger.enter()
        return getCreditCard(marianaApi
            .getCreditCard(creditCardId = creditCardId))
    }

    fun updateCreditCard(creditCardId: String, creditCardEditForm: CreditCardEditForm): Flow<ApiState<CreditCard>> {
        // The edit response goes through the same getCreditCard wrapper, so it is converted
        // exactly like a fetched card.
        Logger.enter()
        return getCreditCard(marianaApi
            .editCreditCard(creditCardId, creditCardEditForm))
    }

    /**
     * Updates data relevant to the current [User]'s [Account]
     */
    fun updatePersonalInformation(personalInformationForm: PersonalInformationForm): Flow<ApiState<Account>> {
        Logger.enter()
        // Same AccountFlow wrapping as fetchAccount, so the result is a domain Account built from
        // the update response.
        return AccountFlow(marianaApi
            .updatePersonalInformation(personalInformationForm), this)
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun updateMarketingPreferences(
        isSmsMarketingEnabled: Boolean,
        smsOptInText: String?,
        phoneNumber: String?,
    ): Flow<ApiState<AccountResponse>> {
        Logger.enter()
        // Builds the nested data, attributes and preference body passed to
        // updateCommunicationsPreferences. A null opt-in copy or phone number is put into the form
        // as null rather than skipped.
        val form = DataMarketingPreferenceForm(
            data = AttributesMarketingPreferenceForm(
                MarketingPreferenceForm(
                    optInValue = isSmsMarketingEnabled,
                    optInCopy = smsOptInText,
                    phoneNumber = phoneNumber,
                ),
            ),
        )

        Logger.debug { "form being submitted -> $form" }
        // Emits the raw AccountResponse rather than a domain Account.
        return marianaApi
            .updateCommunicationsPreferences(form)
            .map<AccountResponse, ApiState<AccountResponse>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun createAccount(accountForm: CreateAccountForm): Flow<ApiState<EphemeralToken>> {
        Logger.enter()
        return customerApi
            .createAccount(body = accountForm)
            .map<EphemeralToken, ApiState<EphemeralToken>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun changePassword(
        oldPassword: String,
        newPassword: String,
    ): Flow<ApiState<AccountResponse>> {
        Logger.enter()
        // Both passwords go into one JSON body under current_password and password, so the old and
        // the new value reach the server together in a single updateAccount call.
        val jsonObject = JsonObject()
        val oldPasswordJsonKey = "current_password"
        val newPasswordJsonKey = "password"
        jsonObject.addProperty(oldPasswordJsonKey, oldPassword)
        jsonObject.addProperty(newPasswordJsonKey, newPassword)
        return marianaApi
            .updateAccount(jsonObject)
            .map<AccountResponse, ApiState<AccountResponse>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun updateOptInSetting(
        settingKey: String,
        jsonObjectBooleanValue: Boolean,
        emailOptInCopy: String? = null,
        smsOptInCopy: String? = null,
    ): Flow<ApiState<AccountResponse>> {
        Logger.enter()
        val jsonObject = JsonObject()
        // settingKey is the caller's JSON key, so this one method can update any boolean account
        // setting. Example: (key, true, emailOptInCopy = text) sends {key: true,
        // email_opt_in_copy: text} with no sms key.
        jsonObject.addProperty(settingKey, jsonObjectBooleanValue)

        // Copy fields are added only when non-null, so a missing value leaves the key out of the
        // body instead of sending null.
        emailOptInCopy?.let { emailSettings ->
            jsonObject.addProperty("email_opt_in_copy", emailSettings)
        }

        smsOptInCopy?.let { smsSettings ->
            jsonObject.addProperty("sms_opt_in_copy", smsSettings)
        }

        return marianaApi
            .updateAccount(jsonObject)
            .map<AccountResponse, ApiState<AccountResponse>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    /**
     * Adds a [CreditCard] to the current [User]'s payment methods
     */
    fun addCreditCard(creditCardForm: CreditCardForm): Flow<ApiState<Completion>> {
        Logger.enter()
        // Emits Success(Completion) when the service flow emits; there is no payload to map.
        return marianaApi
            .addCreditCard(creditCardForm)
            .map<Completion, ApiState<Completion>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    /**
     * Redeems a gift card belonging to the current [User]
     */
    fun redeemGiftCard(code: String): Flow<ApiState<Completion>> {
        Logger.enter()
        // The bare code is wrapped in a GiftCardForm before sending.
        return marianaApi
            .redeemGiftCard(GiftCardForm(code = code))
            .map<Completion, ApiState<Completion>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    /**
     * Change a reservation for a member
     */
    fun changeSpot(changeSpotForm: ChangeSpotForm, reservationId: String): Flow<ApiState<ReservationResponse>> {
        Logger.enter()
        // changeSpotForm is the request body and reservationId picks the reservation. The response
        // is returned unmapped.
        return marianaApi
            .swapSpots(changeSpotForm, reservationId)
            .map<ReservationResponse, ApiState<ReservationResponse>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun cancelMembership(membershipId: String, cancelMembershipForm: CancelMembershipForm): Flow<ApiState<MembershipResponse>> {
        Logger.enter()
        // Returns the raw MembershipResponse without mapping.
        return marianaApi
            .cancelMembership(membershipId, cancelMembershipForm)
            .map<MembershipResponse, ApiState<MembershipResponse>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun cancelOrder(orderId: String): Flow<ApiState<Completion>> {
        Logger.enter()
        // Emits Success(Completion) when the order cancellation call emits.
        return marianaApi
            .cancelOrder(orderId)
            .map<Completion, ApiState<Completion>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    /**
     * Deletes a [CreditCard] belonging to the current [User]
     */
    fun deleteCreditCard(creditCardId: String): Flow<ApiState<Completion>> {
        Logger.enter()
        return marianaApi
            .deleteCreditCard(creditCardId = creditCardId)
            .map<Completion, ApiState<Completion>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    /**
     * Cancels a reservation of the current [User]
     */
    fun cancelReservation(reservationId: String): Flow<ApiState<Completion>> {
        Logger.enter()
        // The class reminder goes with the reservation (CompletionFlow3 removes it before the success).
        return CompletionFlow3(marianaApi
            .cancelReservation(reservationId), this, reservationId)
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun refreshReservation(reservationId: String): Flow<ApiState<Reservation>> {
        Logger.enter()
        // Calls checkInReservation but reuses ReservationStateFlow, so the caller gets the same
        // Reservation shape as fetchReservation.
        return ReservationStateFlow(marianaApi
            .checkInReservation(reservationId), this)
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    /**
     * Deletes an account
     */
    fun deleteAccount(deleteAccountForm: DeleteAccountForm): Flow<ApiState<Completion>> {
        Logger.enter()
        return marianaApi
            .deleteAccount(deleteAccountForm)
            .map<Completion, ApiState<Completion>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    /**
     * Observes the saved home location, refreshing it from the account's home location
     */
    @Suppress("UNCHECKED_CAST")
    fun syncHomeLocation(): Flow<ApiState<Location?>> {
        // An anonymous PersistableRepository gets three hooks: fetchRemote requests the account,
        // persist takes the home location from the response, and observeLocal reads the stored
        // location. What is returned is its stateFlow, cast to the ApiState type.
        Logger.enter()
        return object : PersistableRepository<Location?, AccountResponse>() {
            override fun fetchRemote(): Flow<AccountResponse> {
                Logger.enter()
                return marianaApi.getAccount()
            }

            override fun observeLocal(): Flow<Location?> {
                Logger.enter()
                // Maps each location-settings emission to its location field, which the Location?
                // type allows to be null.
                return marianaSettings.locationSettings.locationFlow.map { it.location }
            }

            override fun persist(model: AccountResponse) {
                Logger.enter()
                // Saves only when both homeLocation and its regionResponse are present, because
                // toLocation needs the region. If either is missing, the stored location stays as
                // it was.
                model.homeLocation?.let { homeLocation ->
                    homeLocation.regionResponse?.let { regionResponse ->
                        marianaSettings.locationSettings.saveHomeLocation(homeLocation.toLocation(regionResponse))
                    }
                }
            }
        }.stateFlow as Flow<ApiState<Location?>>
    }

    fun saveHomeLocation(location: Location) {
        Logger.enter()
        // Writes directly to the same locationSettings store that the persist step of
        // syncHomeLocation writes, with no network call.
        marianaSettings.locationSettings.saveHomeLocation(location)
    }

    /**
     * Fetches users tracking consent status
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchTrackingConsent(): Flow<ApiState<TrackingConsentCopy>> {
        Logger.enter()
        // The consent copy comes from the separate compliance service, not from the main one. The
        // unchecked cast fixes the payload type.
        return (TrackingConsentFlow(complianceApi
            .getTrackingConsentCopy()) as Flow<ApiState<TrackingConsentCopy>>)
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun fetchCsat(instructorName: String): Flow<ApiState<XGShowCsatResponse>> {
        Logger.enter()
        // instructorName is the only request input, and the raw response is emitted.
        return marianaApi
            .showCsat(instructorName)
            .map<XGShowCsatResponse, ApiState<XGShowCsatResponse>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    fun submitCsat(csatSubmitBody: CSATSubmitBody): Flow<ApiState<Unit>> {
        Logger.enter()
        // The service emits Unit, which is wrapped as Success(Unit).
        return marianaApi
            .submitCsat(csatSubmitBody)
            .map<Unit, ApiState<Unit>> { ApiState.Success(it) }
            .catch { emit(ApiState.Error(null, it)) }
            .onStart { emit(ApiState.Loading()) }
    }

    /**
     * Submits consent to an API
     */
    fun saveTrackingConsent(trackingConsentForm: TrackingConsentForm): Flow<ApiState<Completion>> {
        Logger.enter()
        // Uses complianceApi. Of all the catch blocks in this repository, this is the only one
        // that changes settings.
        return complianceApi
            .generateConsentLogs(trackingConsentForm)
            .map<Completion, ApiState<Completion>> { ApiState.Success(it) }
            .catch {
                Logger.debug { "emit(ApiState.Error(null,ex))" }
                // a failed consent submission clears the minor flag
                if (marianaSettings.userSettings.isAMinor) {
                    marianaSettings.userSettings.isAMinor = false
                }
                emit(ApiState.Error(null, it))
            }
            .onStart { emit(ApiState.Loading()) }
    }

    /**
     * Builds a [TrackingConsentForm] for the current user from the given choices
     */
    fun buildTrackingConsentForm(
        version: String,
        trackingEnabled: Boolean,
        smsSharingEnabled: Boolean,
    ): TrackingConsentForm {
        Logger.enter()
        // A null userId becomes an empty deviceId instead of causing a failure. trackingEnabled
        // sets the essential choice and smsSharingEnabled sets performance. Example: (v, true,
        // false) gives essential opt-in and performance opt-out.
        return TrackingConsentForm(
            deviceId = marianaSettings.userSettings.userId.orEmpty(),
            version = version,
            trackingChoices = TrackingChoicesForm(
                essential = if (trackingEnabled) {
                    "opt-in"
                } else {
                    "opt-out"
                },
                performance = if (smsSharingEnabled) {
                    "opt-in"
                } else {
                    "opt-out"
                },
            ),
        )
    }



    /**
     * Shared mapper for class-history requests. Each response overwrites the page property before
     * the Success is built; for example, a response whose meta reports 4 pages sets page to 4.
     * onStart comes before catch here, so exceptions raised inside the onStart block also become
     * Error, while exceptions from downstream collectors still propagate.
     */
    fun getClassHistory(
        reservations: Flow<ReservationsResponse>
    ): Flow<ApiState<PaginatedClassHistory>> =
        reservations
            .map<ReservationsResponse, ApiState<PaginatedClassHistory>> { response ->
                page = response.paginationMeta.meta.pages
                Logger.v { "map: ReservationsResponse=$response, totalPages=$page" }
                ApiState.Success(response.toClassHistoryWithPagination(themePersistence))
            }
            .onStart {
                Logger.v { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
            .catch { ex ->
                Logger.f(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }

    /**
     * The default argument is evaluated on each call, so every call without an argument builds a
     * new tenant-config request flow. Passing a flow applies the same mapping, Loading and Error
     * handling to another source.
     */
    fun getTenantConfig(
        tenantConfig: Flow<TenantConfigResponse> = marianaApi.getTenantConfig()
    ): Flow<ApiState<TenantConfig>> = tenantConfig
        .map<TenantConfigResponse, ApiState<TenantConfig>> { response ->
            Logger.v { "map: TenantConfigResponse=$response" }
            ApiState.Success(response.toTenantConfig())
        }
        .onStart {
            Logger.v { "onStart: emit(ApiState.Loading<TenantConfig>(null))" }
            emit(ApiState.Loading<TenantConfig>(null))
        }
        .catch { ex ->
            Logger.f(ex) { "emit(ApiState.Error<TenantConfig>(null, ex))" }
            emit(ApiState.Error(null, ex))
        }

    /**
     * Common wrapper for fetchCreditCard and updateCreditCard: it converts the response with
     * toCreditCard, emits Loading first, and turns upstream or onStart failures into Error.
     */
    fun getCreditCard(
        creditCard: Flow<CreditCardResponse>
    ): Flow<ApiState<CreditCard>> = creditCard
        .map<CreditCardResponse, ApiState<CreditCard>> { creditCardResponse ->
            Logger.v { "map: creditCardResponse=$creditCardResponse" }
            ApiState.Success(creditCardResponse.toCreditCard())
        }
        .onStart {
            Logger.v { "onStart: emit(ApiState.Loading(null))" }
            emit(ApiState.Loading<CreditCard>(null))
        }
        .catch { ex ->
            Logger.f(ex) { "emit(ApiState.Error(null, ex))" }
            emit(ApiState.Error(null, ex))
        }

    /**
     * Emits Error into a class-history collector after logging a fixed message. Its parameter
     * types tie it to PaginatedClassHistory collectors only.
     */
    private class ReservationErrorHandler {
        fun errorLogMessage(): String {
            return "emit(ApiState.Error(null,ex))"
        }

        suspend fun resumeWithError(
            collector: FlowCollector<ApiState<PaginatedClassHistory>>,
            ex: Throwable
        ) {
            Logger.v { errorLogMessage() }
            collector.emit(ApiState.Error(null, ex))
        }
    }

    /**
     * Emits Loading(null) into a class-history collector after logging a fixed message.
     */
    private class ReservationLoadingEmitter {
        fun loadingLogMessage(): String {
            return "onStart: emit(ApiState.Loading(null))"
        }

        suspend fun startEmitting(collector: FlowCollector<ApiState<PaginatedClassHistory>>) {
            Logger.v { loadingLogMessage() }
            collector.emit(ApiState.Loading(null))
        }
    }

    /**
     * Implements () -> String, so an instance can be passed where a lazy log-message lambda is
     * expected. The response is only turned into text when invoke runs.
     */
    private class TrackingConsentLog(
        private val response: TrackingConsentResponse
    ) : () -> String {
        override fun invoke(): String {
            return "map: response-> ${response.toString()}"
        }
    }



  /**
   * Bridges API responses (ReservationResponse) to the domain model (Reservation)
   */
  fun getReservation(reservationId: String): Flow<ApiState<Reservation>> =
    marianaApi
      .getReservation(reservationId)
      .map<ReservationResponse, ApiState<Reservation>> { reservationResponse ->
        AppLogger.debug {
          "map: ReservationResponse=$reservationResponse"
        }
        // Maps inline with toReservation and themePersistence instead of using
        // ReservationStateFlow. It logs at debug level, reports errors through AppLogger.error,
        // and puts onStart before catch.
        ApiState.Success(reservationResponse.toReservation(themePersistence))
      }
      .onStart {
        AppLogger.debug {
          "onStart: emit(ApiState.Loading(null))"
        }
        emit(ApiState.Loading(null))
      }
      .catch { ex ->
        AppLogger.error(ex) {
          "emit(ApiState.Error(null, ex))"
        }
        emit(ApiState.Error(null, ex))
      }

  /**
   * Bridges API responses (LocationResponse) to the domain model (LocationWithoutRegion)
   */
  fun getLocation(locationId: String): Flow<ApiState<Location>> =
    customerApi
      .getLocation(locationId)
      .map<LocationResponse, ApiState<Location>> { locationResponse ->
        AppLogger.debug {
          "map: LocationResponse=$locationResponse"
        }
        // Converts with toLocationWithoutRegion, so this domain Location carries no region, unlike
        // the one persisted by syncHomeLocation.
        ApiState.Success(locationResponse.toLocationWithoutRegion())
      }
      .onStart {
        AppLogger.debug {
          "onStart: emit(ApiState.Loading(null))"
        }
        emit(ApiState.Loading(null))
      }
      .catch { ex ->
        AppLogger.error(ex) {
          "emit(ApiState.Error(null, ex))"
        }
        emit(ApiState.Error(null, ex))
      }

  /**
   * Bridges API responses (AccountResponse) to the domain model (Account); AccountFlow keeps the
   * customer id, the completed-classes and unsigned-waivers flags and the home location first.
   */
  fun getAccount(): Flow<ApiState<Account>> =
    AccountFlow(marianaApi.getAccount(), this)
      .onStart {
        // Unlike fetchAccount, onStart comes before catch here, so an exception thrown inside this
        // block is also turned into Error.
        AppLogger.debug {
          "onStart: emit(ApiState.Loading(null))"
        }
        emit(ApiState.Loading(null))
      }
      .catch { ex ->
        AppLogger.error(ex) {
          "emit(ApiState.Error(null, ex))"
        }
        emit(ApiState.Error(null, ex))
      }
}
