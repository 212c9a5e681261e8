/*
 * Checks the HTTP stack that the app's modules build against the backend server: signed-out reads
 * of the tenant config, theme and mandatory version, the saved sign-in and the token it adds, a
 * refresh of a token that is already due, a field error turned into a FormException, and
 * maintenance mode raised by ErrorInterceptor. Repository flows are read through result(), which
 * waits for the first state that is not Loading.
 */
package com.caldano.gritty.data

import app.api.MaintenanceException
import app.auth.LoggedInChecker
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.api.ErrorInterceptor
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.DiscountCodeFormErrors
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.repository.AppConfigRepository
import com.caldano.gritty.repository.LocationRepositoryImpl
import com.caldano.gritty.repository.models.Cart
import com.caldano.gritty.repository.models.MandatoryAppVersion
import com.caldano.gritty.repository.models.TenantConfig
import com.caldano.gritty.repository.models.Theme
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The HTTP stack as NetworkModule/ApiModule build it, and the sign-in state it reads the token from.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GrittyApplication::class)
class HttpAndSignInTest {

    /**
     * JUnit builds a new instance for every test, so each test gets its own DataLayer, and
     * constructing it resets the backend server.
     */
    private val data = DataLayer()

    @Test
    fun signedOutTheAppReadsConfigThemeAndVersion() {
        val repository = AppConfigRepository(data.appConfigApi, data.theme)

        // The cast fails the test with a ClassCastException if the flow settles on an error
        // instead of Success.
        val config = repository.fetchTenantConfig().result() as ApiState.Success<TenantConfig>
        assertEquals("gritty", config.model.schemaName)
        val theme = repository.fetchTheme().result() as ApiState.Success<Theme>
        // The theme is kept for the screens before it is handed on.
        assertEquals(theme.model.darkLogo, data.theme.getLogoUrl())
        val version = repository.fetchMandatoryAppVersion().result() as ApiState.Success<MandatoryAppVersion>
        // The name is lowercased first, so any casing the server sends passes.
        assertEquals("android", version.model.appName.lowercase())
    }

    @Test
    fun signInIsKeptAndItsTokenReachesTheServer() {
        // LoggedInChecker reads the same AuthStateManager that signIn() saves into.
        val loggedIn = LoggedInChecker(data.authStateManager)
        val cart = LocationRepositoryImpl(data.appConfigApi, data.marianaApi, "1")
        assertFalse(loggedIn.isLoggedIn())
        // Signed out, the call goes without a token and the server refuses it.
        assertTrue(cart.getFeaturedProducts().result() is ApiState.Error)

        // The repository was built before the sign-in; the Success below shows that the saved
        // state is read on each request.
        data.signIn()

        assertTrue(loggedIn.isLoggedIn())
        assertTrue(cart.getFeaturedProducts().result() is ApiState.Success<Cart>)
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedBeforeTheCall() {
        // Tokens that live less than AppAuth's minute of leeway are due at once.
        data.server.setAccessTokenLifetimeSeconds(30)
        data.signIn()
        val first = data.authStateManager.getAuthState()!!.accessToken

        val state = LocationRepositoryImpl(data.appConfigApi, data.marianaApi, "1").getFeaturedProducts().result()

        assertTrue(state is ApiState.Success)
        // A different token shows that a refresh ran before the call, not only that the call
        // succeeded.
        assertNotEquals(first, data.authStateManager.getAuthState()!!.accessToken)
    }

    @Test
    fun aFieldErrorComesBackAsFormExceptionWithTheFieldsMessage() {
        data.signIn()

        val state = LocationRepositoryImpl(data.appConfigApi, data.marianaApi, "1").getProduct("NOPE").result()

        // Every cast must hold, down to DiscountCodeFormErrors; any other error shape fails with a
        // ClassCastException.
        val errors = ((state as ApiState.Error).throwable as FormException).formErrors as DiscountCodeFormErrors
        // single() also requires exactly one message for the code field.
        assertTrue(errors.codeErrors.single().isNotBlank())
    }

    @Test
    fun maintenanceModeEndsTheCallWithTheMaintenanceKey() {
        data.server.setMaintenanceMode(true)
        // A bare client with only ErrorInterceptor, so the outcome depends on that interceptor
        // alone.
        val client = OkHttpClient.Builder().addInterceptor(ErrorInterceptor(data.gson)).build()

        // The interceptor throws from execute(), so runCatching captures an exception instead of a
        // response.
        val thrown = runCatching {
            client.newCall(Request.Builder().url(data.server.baseUrl() + "api/config").build()).execute()
        }.exceptionOrNull()

        assertTrue(thrown is MaintenanceException)
        assertEquals("ex_maintenance_mode", thrown!!.message)
    }
}
