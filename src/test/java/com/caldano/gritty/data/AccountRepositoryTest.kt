/*
 * Checks AccountRepository built with the same parts as the app's repository factory, on a
 * DataLayer signed in before the repository is created. Each call's result() gives its ApiState,
 * cast to Success or Error, so any other outcome fails on the cast. The tests cover reading and
 * updating the account, paginated reservation history and cancelling, and the server's check-in
 * window seen through refreshReservation.
 */
package com.caldano.gritty.data

import app.analytics.MixpanelTracker
import app.di2.ConfigCatModule
import app.featureflags.FeatureFlagStore
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.api.models.PaginatedClassHistory
import com.caldano.gritty.api.models.PersonalInformationForm
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ReservationOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * AccountRepository built as AppRepositoryFactory builds it, signed in against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GrittyApplication::class)
class AccountRepositoryTest {

    /**
     * Declared before the repository: Kotlin runs property initializers in order, so sign-in
     * happens before the repository is built from this DataLayer's parts.
     */
    private val data = DataLayer().also { it.signIn() }
    private val repository = AccountRepository(
        data.context, data.appConfigApi, data.marianaApi, data.consentApi, data.settings, data.context.resources,
        data.theme, data.database,
        MixpanelTracker(data.context, "token", false, TenantConfigRepository(data.preferences, data.gson), data.settings.userSettings),
        FeatureFlagStore(ConfigCatModule().provideConfigCatClient(data.context.resources), data.preferences),
    )

    @Test
    fun theAccountIsReadKeptAndUpdated() {
        // An ApiState.Error here fails the cast instead of returning a model.
        val account = (repository.getAccount().result() as ApiState.Success<Account>).model
        assertEquals("Jamie", account.firstName)
        // Reading the account keeps the customer id for the calls that need it.
        assertEquals(account.id, data.settings.userSettings.customerId)

        // Only the first name is given; every other field is null.
        val form = PersonalInformationForm(firstName = "Jo", lastName = null, email = null, phoneNumber = null, birthDate = null,
            pronouns = null, homeLocation = null, country = null, address1 = null, address2 = null, address3 = null,
            city = null, stateProvince = null, postalCode = null, addressSortingCode = null, ecName = null,
            ecRelationship = null, ecEmail = null, ecPhoneNumber = null)
        val updated = repository.updatePersonalInformation(form).result()

        assertEquals("Jo", (updated as ApiState.Success<Account>).model.firstName)
    }

    @Test
    fun reservationsAreListedPageByPageAndOneIsCancelled() {
        // Asks for page 1 with 20 entries per page, ordered by class start time ascending.
        val history = repository.fetchReservationHistory(true, ReservationOrder.CLASS_START_TIME_ASC, 1, 20).result()
        assertTrue((history as ApiState.Success<PaginatedClassHistory>).model.classHistory.isNotEmpty())
        // Fetching a page records the repository's current page, so it is at least 1 afterwards.
        assertTrue(repository.page >= 1)

        val upcoming = (repository.getReservations(upcoming = true).result() as ApiState.Success<List<Reservation>>).model
        // Cancels the first upcoming reservation; the same id is then looked for in the refreshed
        // list.
        assertTrue(repository.cancelReservation(upcoming.first().id).result() is ApiState.Success)

        // The home screen's list of upcoming reservations no longer holds it.
        val after = repository.getReservations(upcoming = true, forceRefresh = true).result()
        assertTrue((after as ApiState.Success<List<Reservation>>).model.none { it.id == upcoming.first().id })
    }

    @Test
    fun checkingInIsRefusedOutsideTheClassesWindowWithTheServersMessage() {
        // Power Flow starts in five hours; check-in opens an hour before.
        val refused = repository.refreshReservation("6006").result() as ApiState.Error
        // The !! and first() fail the test if the server sends no non-field error.
        assertTrue((refused.throwable as FormException).formErrors.non_field_errors!!.first().startsWith("Check-in is open from"))
        // Ride 45 starts in twenty minutes.
        assertEquals("Check In", (repository.refreshReservation("6004").result() as ApiState.Success<Reservation>).model.status)
    }
}
