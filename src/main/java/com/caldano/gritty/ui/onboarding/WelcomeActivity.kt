/*
 * Signs a user in on a welcome screen through an OAuth/OpenID Connect authorization-code flow
 * (AppAuth), or starts account creation, and opens HomeActivity once tokens are saved. onCreate
 * loads the tenant config, lays out and themes the screen, and wires both buttons. The login
 * button, and a successful CreateAccountActivity result, lead to createAuthRequest, which builds
 * the endpoints and request and hands off to a browser with a PendingIntent that points back at
 * this activity. onStart and onNewIntent read any response or exception from the returned intent
 * and pass it to handleAuthResponse, which exchanges the code for tokens. The binding and the
 * current AuthorizationService are shared state, and onDestroy releases both.
 */
package com.caldano.gritty.ui.onboarding

import app.analytics.ImageLoader

import app.auth.AuthException
import app.auth.AuthStateManager
import app.auth.BrowserSelector as AuthorizationServiceProvider

import app.logging.AppLogger
import app.theme.ThemeColor

import databinding.ActivityWelcomeBinding

import app.ui.toolbar.ToolbarScreen

import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.activityevents.CustomTabsFactory
import app.activityevents.SelectionHolder
import app.activityevents.ViewUtils

import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.TenantConfig
import com.caldano.gritty.ui.navigation.BaseNavigationActivity
import com.caldano.gritty.ui.navigation.HomeActivity

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues

import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

import javax.inject.Inject

/**
 * Implements ToolbarScreen alongside the navigation base class; all collaborators are
 * field-injected and must be set before onCreate reads them.
 */
class WelcomeActivity : BaseNavigationActivity(), ToolbarScreen {
    @Inject
    lateinit var authorizationServiceProvider: AuthorizationServiceProvider

    @Inject
    lateinit var authManager: AuthStateManager

    @Inject
    lateinit var visibilityProxy: SelectionHolder

    @Inject
    lateinit var picassoWrapper: ImageLoader

    @Inject
    lateinit var themePersistence: ThemeSettings

    @Inject
    lateinit var sharedPrefsRepository: TenantConfigRepository

    /**
     * Nullable so onDestroy can clear it; asynchronous token callbacks test it for null before
     * touching views.
     */
    private var binding: ActivityWelcomeBinding? = null

    /**
     * Throws IllegalStateException if called before onCreate inflates the layout or after
     * onDestroy clears it.
     */
    private fun requireBinding(): ActivityWelcomeBinding = checkNotNull(binding)

    /**
     * Replaced on each createAuthRequest call, which disposes the previous instance first;
     * onDestroy disposes the last one.
     */
    private var authService: AuthorizationService? = null

    /**
     * Set in onCreate from the launch extra and cleared in onResume, so the deletion snackbar
     * shows once per instance.
     */
    private var accountDeleted = false

    /**
     * Assigned in onCreate before setupCreateAccountButton and the click listeners read it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var tenantConfig : TenantConfig


    init {
        AppLogger.logDebug()
    }

    companion object

    /**
     * Called only when custom client auth is enabled. A null or blank URL hides the create-account
     * button and switches the login button to the sign-in text; any other URL keeps the button and
     * opens that URL in a Custom Tab.
     */
    private fun setupCreateAccountButton() {
        AppLogger.logInfo()

        val customUrl = tenantConfig.customClientCreateAccountUrl
        if (!customUrl.isNullOrBlank()) {
            AppLogger.logEvent{ "IDP account has custom create account url=${tenantConfig.customClientCreateAccountUrl}" }

            requireBinding().createAccountButton.setButtonStyleOutlined(ThemeColor.DYNAMIC)
            requireBinding().createAccountButton.visibility = View.VISIBLE
            requireBinding().createAccountButton.setOnClickListener {
                AppLogger.logEvent{ "CLICK: createAccountButton navigate to Url=${tenantConfig.customClientCreateAccountUrl}" }
                // Reads the URL from tenantConfig again at click time rather than using the
                // customUrl captured above.
                CustomTabsFactory.createCustomTabsIntent(themePersistence, this)
                    .launchUrl(this, Uri.parse(tenantConfig.customClientCreateAccountUrl))
            }

        } else {
            AppLogger.logEvent{ "Custom client create account URL is either null or empty. Hiding create account button and updating button text copy" }

            requireBinding().createAccountButton.visibility = View.GONE

            requireBinding().loginButton.text =
                resources.getString(R.string.welcome_activity_sign_in)
        }
    }

    private fun showSnackbar(message: String) {
        AppLogger.logInfo{ "message=$message" }

        ViewUtils.showLimitedLines(
            Snackbar.make(requireBinding().container, message, Snackbar.LENGTH_LONG)
        )
    }

    /**
     * Handle the [AuthorizationException]/[AuthorizationResponse] from an authorization flow.
     * When the authorization request has been fulfilled successfully, the
     * authorization code will be present for use. If the request has failed or
     * was canceled, a [AuthorizationException] will be indicated instead.
     *
     *
     *  When we've received the response from the auth request, the code for the auth service needs to
     *  be exchanged for the token
     */
    private fun handleAuthResponse(
        response: AuthorizationResponse?,
        exception: AuthorizationException?
    ) {
        AppLogger.logInfo { "response=$response, exception=$exception" }

        // The exception is checked before the response, so it wins if both are present; when both
        // are null, as on a plain launch, neither branch runs and nothing happens.
        if (exception != null) {
            requireBinding().loadingIndicator.visibility = View.GONE
            // A state mismatch ends the flow quietly; the loading indicator has already been
            // hidden above.
            if (exception.code == AuthorizationException.AuthorizationRequestErrors.STATE_MISMATCH.code) {
                // abort login flow without showing an error
                AppLogger.logError { "exception code 9 - AuthState mismatch happens when logging out from IDP - external auth" }
                return
            }
            AppLogger.logException(exception) { "Authorization failed" }

            AppLogger.logEvent { "AlertDialog - Something went wrong" }

            AlertDialog.Builder(this).setTitle(getString(R.string.error))
                .setMessage(getString(R.string.something_went_wrong))
                .show()

        } else if (response != null) {
            requireBinding().loadingIndicator.visibility = View.VISIBLE

            AppLogger.logEvent { "authorizationService?.performTokenRequest" }
            // The exchange request carries the authorization code from the response; the callback
            // can arrive after the activity is destroyed, which is why the branches below check
            // the binding.
            authService?.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, ex ->
                AppLogger.logEvent { "tokenRespons=$tokenResponse" }

                if (ex != null) {
                    AppLogger.logException(ex) { "Token Exchange failed" }

                    AppLogger.logEvent { "AlertDialog - Something went wrong" }

                    // A null binding means onDestroy has run; returning here avoids the
                    // requireBinding exception and also skips the dialog.
                    if (binding == null) return@performTokenRequest
                    requireBinding().loadingIndicator.visibility = View.GONE

                    AlertDialog.Builder(this).setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.something_went_wrong))
                        .show()
                } else if (tokenResponse == null) {
                    AppLogger.logWarning { "Token Request Returned Null Token" }
                    // Same destroyed-activity guard as the error branch, applied before any view
                    // is touched.
                    if (binding == null) return@performTokenRequest
                    requireBinding().loadingIndicator.visibility = View.GONE

                    AppLogger.logEvent { "AlertDialog - Something went wrong" }

                    AlertDialog.Builder(this).setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.something_went_wrong))
                        .show()
                } else {
                    // token exchange succeeded
                    val authState = AuthState(response, tokenResponse, ex)
                    AppLogger.logEvent { "authManager.saveAuthState($authState)" }
                    // ex is null in this branch, so the stored AuthState carries no error; the ID
                    // token is saved separately right after.
                    authManager.saveAuthState(authState)

                    authManager.saveIdToken(tokenResponse.idToken)

                    AppLogger.logEvent { "startActivity HomeActivity" }
                    val intent = Intent(this, HomeActivity::class.java)
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from HomeActivity
                    // does not return to this screen.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * ephemeralToken is null for a plain login and comes from CreateAccountActivity after sign-up.
     * If the service cannot be created, a no-browser dialog is shown and no request is sent.
     */
    private fun createAuthRequest(ephemeralToken: String?) {
        AppLogger.logInfo{ "ephemeralToken=$ephemeralToken" }

        authService?.dispose()
        authService = try {
            authorizationServiceProvider.createAuthService()
        } catch (e: AuthException) {
            AppLogger.logWarning { "AlertDialog - No Browser App Found, ex=$e" }

            AlertDialog
                .Builder(this)
                .setTitle(getString(R.string.no_browser_app_found))
                .setMessage(getString(R.string.install_one_or_more))
                .show()
            return
        }

        // Endpoints are plain string concatenation, so the resource values must supply any slash
        // between base and path themselves.
        val baseAuthUrl = getString(R.string.override_api_url)

        val tokenEndPoint: String = baseAuthUrl +
            getString(R.string.token_endpoint)

        val authEndPoint: String = baseAuthUrl +
            getString(R.string.auth_endpoint)

        // add ephemeral token to our auth endpoint
        val authEndPointUri = if (ephemeralToken != null)
            // Uri.Builder URL-encodes the token when adding it as a query parameter.
            Uri.parse(authEndPoint)
                .buildUpon()
                .appendQueryParameter("ephemeral_token", ephemeralToken)
                .build()
        else
            Uri.parse(authEndPoint)

        val authorizationServiceConfiguration = AuthorizationServiceConfiguration(
            authEndPointUri, Uri.parse(tokenEndPoint)
        )

        // Requests the authorization-code response type, using the client id and redirect URI from
        // resources.
        val builder = AuthorizationRequest.Builder(
            authorizationServiceConfiguration,
            getString(R.string.client_id),
            ResponseTypeValues.CODE,
            Uri.parse(
                getString(R.string.redirect_uri)
            )
        )
        // We don't want to pass additional param if we are already receiving ephemeral token
        if (ephemeralToken == null) {
            // require the user to enter their credentials again
            builder.setPrompt("login")
            // Under OpenID Connect, max_age of 0 treats any existing provider session as too old,
            // so together with prompt=login the provider asks for credentials again.
            builder.setAdditionalParameters(mapOf("max_age" to "0"))
        }
        builder.setScope(getString(R.string.scope_openid))

        var flags = 0
        // Only SDK levels above R get FLAG_MUTABLE; lower levels pass 0. A mutable PendingIntent
        // lets the authorization result be added to the completion intent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            flags = flags or PendingIntent.FLAG_MUTABLE
        }
        val request = builder.build()

        AppLogger.logDebug{ "authorizationRequest=$request" }

        try {
            AppLogger.logEvent{ "authorizationService?.performAuthorizationRequest" }

            // The completion PendingIntent targets this activity with request.hashCode() as its
            // request code, so the result returns here as an intent for onStart or onNewIntent to
            // read.
            authService?.performAuthorizationRequest(
                request,
                PendingIntent.getActivity(
                    this,
                    request.hashCode(),
                    Intent(this, WelcomeActivity::class.java),
                    flags
                ),
                CustomTabsIntent.Builder().setShowTitle(true).setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(themePersistence.getThemeId())
                        .setSecondaryToolbarColor(themePersistence.getTextSize()) // refresh/close
                        .setNavigationBarColor(themePersistence.getLogoResId())
                        .setNavigationBarDividerColor(themePersistence.getTextSize())
                        .build()
                ).build()
            )
        } catch (ex: ActivityNotFoundException) {
            // Thrown when the browser intent cannot be resolved; the retry disposes the service,
            // builds a new one with createAuthService(true), and sends the same request without
            // the Custom Tabs intent.
            AppLogger.logWarning { "ex=$ex" }

            // retry without the custom tab intent
            try {
                AppLogger.logEvent{ "recover, then authorizationService?.performAuthorizationRequest(" }

                authService?.dispose()
                authService = authorizationServiceProvider.createAuthService(true)
                authService?.performAuthorizationRequest(
                    request,
                    PendingIntent.getActivity(
                        this,
                        request.hashCode(),
                        Intent(this, WelcomeActivity::class.java), flags
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                // If the retry also fails, the user gets the same no-browser dialog and the method
                // returns before the indicator line.
                AppLogger.logWarning { "AlertDialog - No Browser App Found, ex=$ex" }

                AlertDialog
                    .Builder(this)
                    .setTitle(getString(R.string.no_browser_app_found))
                    .setMessage(getString(R.string.install_one_or_more))
                    .show()
                return
            }
        }
        requireBinding().loadingIndicator.visibility = visibilityProxy.selectedIndex
    }

    /*
        Creates new Authorization Request if the user created an account successfully
    */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 47897 is the same request code passed to startActivityForResult in onCreate, which pairs
        // this result with CreateAccountActivity.
        AppLogger.logInfo{ "requestCode=$requestCode, resultCode=$resultCode, data=$data" }

        // See which child activity is calling us back.
        if (requestCode == 47897 && resultCode == Activity.RESULT_OK) {
            AppLogger.logEvent{ "Activity.RESULT_OK" }

            // Null data or a missing extra gives a null token, which leads to a normal login that
            // forces credentials.
            val ephemeralToken = data?.getStringExtra("ephemeral_token")
            // If user created an account, we'll skip login
            createAuthRequest(ephemeralToken)
        }

        // Called for every result, whether or not it matched above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.logInfo{ "savedInstanceState=$savedInstanceState" }
        super.onCreate(savedInstanceState)

        // Inflated before any requireBinding call; every later step in onCreate depends on it.
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(requireBinding().root)


        // Intent for successful deletion of account
        val intent = intent
        val extras = intent.extras
        // getBoolean defaults to false, so a missing extra leaves accountDeleted unchanged.
        if (extras != null && extras.getBoolean("ACCOUNT_DELETED")) {
            AppLogger.logEvent { "Account deleted!" }
            accountDeleted = true
        }

        // Loaded before the layout branch and the create-account setup, both of which read it.
        tenantConfig = sharedPrefsRepository.getTenantConfig()

        // set the brand name on the welcome screen
        requireBinding().brandNameText.text = tenantConfig.brandName

        // Compared with true because the flag is nullable; null counts as disabled. A vertical
        // bias of 0.2 moves the name container toward the top and 0.8 moves the image toward the
        // bottom.
        if (tenantConfig.isCustomClientAuthEnabled == true) {
            val nameConstraint = requireBinding().nameContainer.layoutParams as ConstraintLayout.LayoutParams
            nameConstraint.verticalBias = 0.2f
            requireBinding().nameContainer.layoutParams = nameConstraint

            val imageConstraint = requireBinding().imageContainer.layoutParams as ConstraintLayout.LayoutParams
            imageConstraint.verticalBias = 0.8f
            requireBinding().imageContainer.layoutParams = imageConstraint

            setupCreateAccountButton()

        } else {
            // Without custom client auth, the button is always shown and opens
            // CreateAccountActivity for a result.
            requireBinding().createAccountButton.setButtonStyleOutlined(ThemeColor.DYNAMIC)

            requireBinding().createAccountButton.setOnClickListener{ view ->
                AppLogger.logEvent{ "CLICK: createAccountButton startActivityForResult CreateAccountActivity" }
                startActivityForResult(
                    Intent(this, CreateAccountActivity::class.java),
                    47897
                )
            }
            requireBinding().createAccountButton.visibility = View.VISIBLE

        }


        requireBinding().loginButton.setOnClickListener {
            AppLogger.logEvent{ "CLICK: loginButton - createAuthRequest" }

            // Passing null means no ephemeral token, so the request asks for a fresh login.
            createAuthRequest(null)
        }

        // Background colour is set at runtime checking preferences
        requireBinding().backgroundView.setBackgroundColor(themePersistence.getTextSize())
        // Tinting colour is set at runtime by checking preferences
        requireBinding().tintedBackground.backgroundTintList = ColorStateList.valueOf(themePersistence.getTextSize())
        // Logo icon is set at runtime by checking preferences
        requireBinding().logoIcon.setColorFilter(themePersistence.getThemeId())

        // Load logo icon from external drawable
        themePersistence.getThemeName()?.let { url ->
            AppLogger.logEvent{ "picassoWrapper.load(${themePersistence.getThemeName()})" }
            // createRequest may return null, in which case the safe-call chain stops and the logo
            // view is left unchanged; otherwise the image is resized to 80 dp square and
            // center-cropped.
            picassoWrapper
                .createRequest(url)
                ?.resize(ViewUtils.dpToPx(80), ViewUtils.dpToPx(80))
                ?.centerCrop()
                ?.noFade()
                ?.into(requireBinding().logoImage)
        }

    }

    override fun onDestroy() {
        AppLogger.logInfo()
        // Disposed before super; the binding is cleared last so late token callbacks find it null.
        authService?.dispose()

        super.onDestroy()
        binding = null
    }

    override fun onNewIntent(intent: Intent) {
        AppLogger.logInfo{ "intent=$intent" }

        super.onNewIntent(intent)
        // Reads the response from the delivered intent and handles it at once, independent of the
        // intent onStart reads.
        val response = AuthorizationResponse.fromIntent(intent)
        val exception = AuthorizationException.fromIntent(intent)

        handleAuthResponse(response, exception)
    }

    override fun onResume() {
        AppLogger.logInfo()

        super.onResume()
        // Alert User deleted successfully
        if (accountDeleted) {
            // Cleared before the snackbar is shown, so later resumes of this instance do not
            // repeat it.
            accountDeleted = false

            val message = getString(R.string.common_account_deleted)
            showSnackbar(message)

        }
    }

    override fun onStart() {
        AppLogger.logInfo()

        super.onStart()
        // Reset on every start; handleAuthResponse may show it again if a response is present.
        requireBinding().loadingIndicator.visibility = View.GONE
        val intent = intent

        // if an authorization response is present, bring the mobile client back into a
        // signed-in state and redirect to Home Activity
        if (intent != null) {
            val response = AuthorizationResponse.fromIntent(intent)
            val exception = AuthorizationException.fromIntent(intent)
            // Extras are removed after reading, so a later onStart on the same intent does not
            // handle the same response or exception twice.
            intent.removeExtra(AuthorizationResponse.EXTRA_RESPONSE)
            intent.removeExtra(AuthorizationException.EXTRA_EXCEPTION)
            handleAuthResponse(response, exception)
        }
    }
}
