package com.caldano.gritty.data

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.analytics.PreferencesProvider
import app.auth.AuthStateManager
import app.auth.appAuthConfiguration
import app.di2.ApiModule
import app.di2.DatabaseModule
import app.di2.NetworkModule
import app.di2.PersistenceModule2
import app.preferences.HomeLocationRepository
import app.preferences.TrackingPreferences
import app.preferences.UserSettings
import com.caldano.gritty.api.AutoLoginTokenInterceptor
import com.caldano.gritty.api.ErrorInterceptor
import com.caldano.gritty.api.LanguageInterceptor
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.workmanager.FeatureFlagWorker
import androidx.work.WorkManager
import stubs.launcher.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import java.util.Properties
import java.util.concurrent.CompletableFuture

/** The backend stand-in, started once on the port of the backend.url setting. */
object Backend {
    val server: BackendServer by lazy {
        val props = Properties().apply { Backend::class.java.getResourceAsStream("/backend.properties")!!.use { load(it) } }
        BackendServer.start(Uri.parse(props.getProperty("backend.url")).port)
    }
}

/**
 * The data layer wired the way the app/di2 modules wire it (there is no Dagger component yet),
 * over a fresh stand-in state.
 */
class DataLayer {
    val server = Backend.server.also { it.reset() }
    val context: Context = ApplicationProvider.getApplicationContext()
    private val network = NetworkModule()
    private val apiModule = ApiModule()
    val gson = network.provideGson()
    val preferences = PreferencesProvider(context)
    val authStateManager = AuthStateManager(preferences, context)
    private val cache = network.provideHttpCache(network.provideCacheFile(context))
    private fun clientBuilder() =
        network.provideHttpClientBuilder(cache, network.provideLoggingInterceptor(), ErrorInterceptor(gson))
    private fun retrofit() = apiModule.provideRetrofit(gson)
    private val token = AutoLoginTokenInterceptor(authStateManager)
    private val language = LanguageInterceptor()
    val marianaApi = apiModule.provideProfileApi(retrofit(), clientBuilder(), token, language, context.resources)
    val appConfigApi = apiModule.provideScheduleApi(retrofit(), clientBuilder(), token, language, context.resources)
    val consentApi = apiModule.provideCheckoutApi(clientBuilder(), language, token, retrofit(), context.resources)
    val agreementApi = apiModule.provideAgreementApi(retrofit(), clientBuilder(), token, language, context.resources)
    val theme = PersistenceModule2().providePersistence(context, gson)
    val settings = SettingsHolder(HomeLocationRepository(preferences, gson), UserSettings(preferences), TrackingPreferences(preferences))
    val database by lazy { DatabaseModule().provideDatabase(context) }

    /**
     * Signs the seeded member in as WelcomeActivity does: the sign-in form answers the AppAuth
     * request with a code, AppAuth exchanges it, and the state is saved.
     */
    fun signIn() {
        val base = server.baseUrl()
        val config = AuthorizationServiceConfiguration(Uri.parse(base + "oauth/authorize"), Uri.parse(base + "oauth/token"))
        val request = AuthorizationRequest.Builder(config, "gritty-android", ResponseTypeValues.CODE,
            Uri.parse("com.caldano.gritty:/oauth2redirect")).setScope("openid profile offline_access").build()
        val form = FormBody.Builder().add("client_id", request.clientId).add("redirect_uri", request.redirectUri.toString())
            .add("response_type", "code").add("scope", request.scope!!).add("state", request.state!!)
            .add("nonce", request.nonce!!).add("code_challenge", request.codeVerifierChallenge!!)
            .add("code_challenge_method", request.codeVerifierChallengeMethod!!)
            .add("email", "member@gritty.test").add("password", "GrittyPass1!").build()
        val location = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(base + "oauth/authorize").post(form).build()).execute().header("Location")!!
        val response = AuthorizationResponse.Builder(request).setState(request.state)
            .setAuthorizationCode(Uri.parse(location).getQueryParameter("code")).build()
        val state = AuthState(response, null)
        val done = CompletableFuture<Unit>()
        AuthorizationService(context, appAuthConfiguration).performTokenRequest(response.createTokenExchangeRequest()) { token, ex ->
            state.update(token, ex)
            done.complete(Unit)
        }
        await { done.get() }
        authStateManager.saveAuthState(state)
    }
}

/**
 * Runs [block] off the main thread while the main looper keeps running, since AppAuth answers on
 * the main thread.
 */
fun <T> await(block: suspend () -> T): T {
    val future = CompletableFuture.supplyAsync { runBlocking { block() } }
    while (!future.isDone) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return future.get()
}

/**
 * The member opened the app once before: that start's FeatureFlagWorker (LaunchActivity enqueues
 * it) has loaded the feature flags and kept them, and the member left; then [meanwhile] (such as
 * signing in) and the app starts again.
 */
fun Device.launchAfterAnEarlierStart(meanwhile: () -> Unit = {}): Device {
    launch()
    val work = WorkManager.getInstance(app)
    check(waitUntil { work.getWorkInfosByTag(FeatureFlagWorker::class.java.name).get().any { it.state.isFinished } }) { "the start loaded no flags" }
    leave()
    meanwhile()
    return launch()
}

/** The state a repository flow settles on (the first one that is not Loading). */
fun <T> Flow<ApiState<T>>.result(): ApiState<T> = await { first { it !is ApiState.Loading } }
