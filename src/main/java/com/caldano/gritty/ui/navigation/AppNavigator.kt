/*
 * Drives navigation for one host activity: it swaps fragments in a single container on that
 * activity's back stack, starts other activities and external view intents, and runs the buy-flow,
 * logout and restart sequences. Most methods share the activity's support fragment manager. The
 * first fragment pushed onto an empty stack is always named "NavigationRootFragmentTag", which
 * clearBackStack later pops back to. Logout runs in a fixed order: widget state, analytics reset,
 * either a browser end-session request or a direct start of WelcomeActivity, then restartApp to
 * wipe stored tokens and user data, then widget cleanup and rescheduling.
 */
package com.caldano.gritty.ui.navigation

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.analytics.MixpanelTracker
import app.analytics.getPackageInfoCompat
import app.auth.AuthException
import app.auth.AuthStateManager
import app.auth.BrowserSelector
import app.logging.AppLogger as XplorLogger
import checkout.BuyCheckoutFragment
import checkout.BuyFlowPage
import checkout.BuyFragment
import checkout.ProductDetailFragment
import checkout.isActionComplete
import addons.buy.AddonsBuyFragment
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.MaintenanceModeActivity
import com.caldano.gritty.R
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.ui.buy.BuyFlowActivity
import com.caldano.gritty.ui.launcher.LaunchActivity
import com.caldano.gritty.ui.onboarding.WelcomeActivity
import com.caldano.gritty.ui.stripe.CreditCardFormActivity
import com.caldano.gritty.widgets.TodayClassWidgetUpdater
import com.caldano.gritty.widgets.WidgetAutoUpdateScheduler
import com.caldano.gritty.widgets.WidgetLogoutMode
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.browser.ExactBrowserMatcher
import app.activityevents.CustomTabsFactory

/**
 * Every screen change goes through the given activity, and containerId is the view that pushed
 * fragments replace into.
 */
class AppNavigator(private val activity: AppCompatActivity,
                   private val containerId: Int, private val authManager: AuthStateManager,
                   private val marianaSettings: SettingsHolder, private val sharedPrefsRepository: TenantConfigRepository
                   , private val mixpanelAPIWrapper: MixpanelTracker
                   ) : Navigator {

    init {
        XplorLogger.debug()
    }

    /**
     * Starts LaunchActivity in a fresh task that clears the old one, finishes this activity, then
     * ends the whole process with exit code 0, so all in-memory state is dropped and the call
     * never returns.
     */
    override fun navigateUp() {
        XplorLogger.debug()
        val intent = Intent(activity, LaunchActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
        activity.finish()
        Runtime.getRuntime().exit(0)
    }

    /**
     * The four values go into extras under fixed string keys, which CreditCardFormActivity must
     * read with the same names; the result comes back to the activity's onActivityResult under
     * request code 34225.
     */
    override fun showAlert(showBackButton: Boolean,
                           formTitle: String,
                           buttonState: Parcelable,
                           saveCardOption: Parcelable) {
        XplorLogger.debug { "startActivityForResult(CreditCardFormActivity)" }

        val cardIntent = Intent(activity, CreditCardFormActivity::class.java)
        cardIntent.putExtra("SHOW_BACK_BUTTON_KEY", showBackButton)
        cardIntent.putExtra("TITLE_KEY", formTitle)
        cardIntent.putExtra("BUTTON_STATE_KEY", buttonState)
        cardIntent.putExtra("SAVE_CARD_OPTION_KEY", saveCardOption as Parcelable)

        activity.startActivityForResult(cardIntent, 34225)
    }

    /**
     * True only when the back stack holds exactly one entry; zero entries or two or more give
     * false.
     */
    override fun canNavigateBack(): Boolean {
        XplorLogger.debug()
        return activity.supportFragmentManager.backStackEntryCount == 1
    }

    /**
     * If the package checked by isAppInstalled is present, the view intent is limited to that
     * package; if that package cannot handle the uri, the catch retries with an unrestricted view
     * intent so the system picks a handler; the retry itself is not wrapped in a try.
     */
    override fun openUrl(context: Context, url: String) {
        XplorLogger.debug { "url=$url" }

        val uri = Uri.parse(url)
        val pm = context.packageManager

        if (isAppInstalled("com.instagram.android", pm)) {
            XplorLogger.info { "opening Instagram app" }

            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage("com.instagram.android")
                context.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                XplorLogger.warn { "Failed to open Instagram app. opening Instagram web page, ex=$ex" }
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }

        } else {
            XplorLogger.info { "opening Instagram web page" }
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    override fun openScreen(urlLink: String) {
        XplorLogger.debug { "urlLink=$urlLink" }

        // No handler check is made here, so an ActivityNotFoundException from startActivity
        // reaches the caller.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlLink))
        activity.startActivity(intent)
    }

    /**
     * The flag goes straight to FragmentManager.popBackStack: 0 pops every entry above the named
     * one and keeps it, while POP_BACK_STACK_INCLUSIVE also pops the named entry.
     */
    override fun popTo(tag: String,flag: Int) {
        XplorLogger.debug { "tag=$tag, flag=$flag" }

        activity.supportFragmentManager.popBackStack(tag, flag)
    }

    override fun clearBackStack() {
        XplorLogger.debug()

        // push gives the first fragment this name, so flag 0 leaves only that root fragment on the
        // stack.
        popTo("NavigationRootFragmentTag", 0)
    }

    /**
     * Clears the auth state, the id token, the saved home location and the user id, then finishes
     * every activity in this task affinity; it starts no new screen itself, so callers such as
     * logout2 must start the next activity before calling it.
     */
    override fun restartApp() {
        XplorLogger.debug()

        authManager.clearAuthState()
        authManager.clearIdToken()

        marianaSettings.locationSettings.saveHomeLocation(null)
        marianaSettings.userSettings.userId = null

        activity.finishAffinity()
    }

    override fun launchSession(url: String, context: Context, themePersistence: ThemeSettings) {
        XplorLogger.debug { "url=$url" }

        // The tab is themed from ThemeSettings, and setPackage ties the intent to that one browser
        // package instead of the user's default handler.
        val customTabsIntent = CustomTabsFactory.createCustomTabsIntent(themePersistence, context)

        with(customTabsIntent.intent) {
            setPackage("com.android.chrome")
        }

        customTabsIntent.launchUrl(context, Uri.parse(url))
    }

    override fun openExternalLink(context: Context, url: String) {
        XplorLogger.debug { "url=$url" }

        val uri = Uri.parse(url)
        val pm = context.packageManager

        if (isAppInstalled("com.spotify.music", pm)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.packageName))

            try {
                context.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                XplorLogger.warn { "Failed to open Spotify app. opening Spotify web page, ex=$ex" }
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        } else {
            XplorLogger.info { "opening Spotify web page" }
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * Outside BuyFlowActivity, this starts that activity with the page as its init extra, using
     * request code 8902 when isActionComplete() is true and 3252 otherwise, so the result handler
     * can tell the two apart; inside BuyFlowActivity, each of the four listed page types is pushed
     * as its matching fragment.
     */
    override fun handleResult(buyFlowPage: BuyFlowPage) {
        XplorLogger.debug()

        if (activity !is BuyFlowActivity) {
            val buyFlow = Intent(activity, BuyFlowActivity::class.java)
            buyFlow.putExtra("buyFlowInitStateKey", buyFlowPage)
            val requestCode = if (buyFlowPage.isActionComplete()) {
                8902
            } else {
                3252
            }

            XplorLogger.info { "startActivityForResult($buyFlow, $requestCode) - BuyFlowActivity buyFlowPage=$buyFlowPage" }

            activity.startActivityForResult(buyFlow, requestCode)
        } else {
            when (buyFlowPage) {
                is BuyFlowPage.BuyPage -> {
                    XplorLogger.info { "BuyFlowPage.BuyPage buyFlowPage=$buyFlowPage" }

                    push(BuyFragment.create(buyFlowPage.locationId, true,
                        buyFlowPage.singleStepBuyingBooking, buyFlowPage.classId,
                        buyFlowPage.reservationType, buyFlowPage.isForSelf,
                        buyFlowPage.guestEmail, buyFlowPage.spotId, buyFlowPage.classTags))
                }
                is BuyFlowPage.ProductPage -> {
                    XplorLogger.info { "BuyFlowPage.ProductPage buyFlowPage=$buyFlowPage" }

                    push(ProductDetailFragment.newInstance(buyFlowPage.isSinglePurchaseProduct, buyFlowPage, product = buyFlowPage.product,
                        singleStepBooking = buyFlowPage.singleStepBuyingBooking, classId = buyFlowPage.classId,
                        reservationType = buyFlowPage.reservationType, isForSelf = buyFlowPage.isForSelf,
                        guestEmail = buyFlowPage.guestEmail, spotId = buyFlowPage.spotId))
                }
                is BuyFlowPage.CheckoutPage -> {
                    XplorLogger.info { "BuyFlowPage.CheckoutPage buyFlowPage=$buyFlowPage" }

                    // Only the checkout page is pushed with the explicit tag "CheckoutFragment",
                    // so popTo can later target it by that name; the other pages use push's
                    // default tag.
                    push(BuyCheckoutFragment.newInstance(true, buyFlowPage.buyFlowType,buyFlowPage.singleStepBuyingBooking, buyFlowPage.classId,
                                                             buyFlowPage.reservationType, buyFlowPage.isForSelf, buyFlowPage.guestEmail, buyFlowPage.spotId), "CheckoutFragment")
                }
                is BuyFlowPage.AddOnsPage -> {
                    XplorLogger.info { "BuyFlowPage.AddOnsPage buyFlowPage=$buyFlowPage" }

                    push(AddonsBuyFragment.newInstance(buyFlowPage))
                }
            }
        }
    }

    /**
     * A null intent falls back to the activity's own launch intent, so the caller still gets the
     * extras it sent.
     */
    override fun finishCurrent(resultCode: Int, intent: Intent?) {
        XplorLogger.debug()
        activity.setResult(resultCode, intent ?: activity.intent)
        activity.finish()
    }

    /**
     * Dispatches one back press, posted to the UI thread, with the pending transition animation
     * set to none; it pops one level, not the whole stack.
     */
    override fun popToRoot() {
        XplorLogger.debug()

        activity.overridePendingTransition(0, 0)
        activity.runOnUiThread {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * On an empty stack the tag argument is ignored. For example, push(A, "x") on an empty stack
     * stores entry "NavigationRootFragmentTag", and a later push(B, "y") stores "y".
     */
    override fun push(fragment: Fragment, tag: String) {
        XplorLogger.debug { "fragment=$fragment, tag=$tag" }

        if (activity.supportFragmentManager.backStackEntryCount == 0) {
            commitFragmentToBackStack(fragment, "NavigationRootFragmentTag")
        } else {
            commitFragmentToBackStack(fragment, tag)
        }
    }

    /**
     * The untyped widget manager is cast to TodayClassWidgetUpdater, so any other type throws
     * ClassCastException before any logout step runs.
     */
    override fun logout2(accountDeleted: Boolean, widgetManager: Any) {
        val widgetManager = widgetManager as TodayClassWidgetUpdater
        XplorLogger.debug  { "logout(accountDeleted=$accountDeleted)" }
        widgetManager.updateWidgetState(GrittyApplication.getInstance(), WidgetLogoutMode.LOGOUT)

        WidgetAutoUpdateScheduler.cancelAutoUpdate()

        mixpanelAPIWrapper.resetMixPanel() // Mixpanel reset

        val tenantConfig = sharedPrefsRepository.getTenantConfig()

        val intent = Intent(activity, WelcomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // The ACCOUNT_DELETED extra rides on the same Welcome intent in both branches, either
        // directly or inside the end-session PendingIntent.
        if (accountDeleted) {
            XplorLogger.info { "flag account deletion" }

            val bundle = Bundle()
            bundle.putBoolean("ACCOUNT_DELETED", true)
            intent.putExtras(bundle)
        }

        // The auth and end-session endpoints are built by prefixing string resources with the
        // custom base URL, and the request takes its id token hint from authManager; this must
        // happen before restartApp clears that token.
        if  (tenantConfig.isCustomClientAuthEnabled) {
            val customClientAuthBaseURL = activity.getString(R.string.custom_client_auth_base_url)

            val authBaseURL = customClientAuthBaseURL + activity.getString(R.string.auth_base_url)
            val authEndSessionURL = customClientAuthBaseURL + activity.getString(R.string.auth_endSession_endpoint)
            val responseType = activity.getString(R.string.response_type)


            val authServiceConfig = AuthorizationServiceConfiguration(authBaseURL.toUri(),
                authEndSessionURL.toUri(), null,
                tenantConfig.customClientAuthLogoutUrl?.toUri())

                val re = EndSessionRequest.Builder(authServiceConfig)
                    .setIdTokenHint(authManager.getIdToken())
                    .setPostLogoutRedirectUri(responseType.toUri())
                    .build()
                // With no matching browser, AuthException is thrown here, so restartApp and the
                // widget cleanup below do not run.
                val browserSelector = BrowserSelector(activity.applicationContext, authManager)
                val browser = browserSelector.findBrowser()
                if (browser != null) {
                    val appAuthConfig =
                        AppAuthConfiguration.Builder()
                            .setBrowserMatcher(ExactBrowserMatcher(browser))
                            .build()
                    val authService = AuthorizationService(activity, appAuthConfig)

                    // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is
                    // used above API 30 and no flag on older versions; WelcomeActivity opens
                    // through this PendingIntent once the end-session flow finishes.
                    val flag = if (Build.VERSION.SDK_INT > 30) {
                        PendingIntent.FLAG_MUTABLE
                    } else {
                        0
                    }

                    authService.performEndSessionRequest(re, PendingIntent.getActivity(activity, 0, intent, flag))
                    // The service is disposed right after the request is handed off.
                    authService.dispose()
                } else {
                    throw AuthException("ex_browser_not_found")
                }

        } else {
            activity.startActivity(intent)
        }

        // Runs after WelcomeActivity has been started or scheduled, because restartApp finishes
        // every activity in the affinity.
        restartApp()

        widgetManager.clearAnyClassBookedFlag()
        widgetManager.clearClassInSessionFlag()

        // Auto-update was cancelled at the start of logout and is rescheduled here, after the
        // booking flags are cleared.
        WidgetAutoUpdateScheduler.scheduleAsync()
        widgetManager.cancelScheduledAlarms()

    }

    /**
     * Adds the fragment without a container, into the child manager of the topmost back-stack
     * fragment so its lifetime follows that fragment; if the stack is empty or the tag lookup
     * finds nothing, the activity's manager is used.
     */
    override fun show(fragment: Fragment, tag: String) {
        XplorLogger.debug { "fragment=$fragment, tag=$tag" }
        val topFragment = getTopFragment()
        val fragmentManager = topFragment?.childFragmentManager ?: activity.supportFragmentManager

        fragmentManager.beginTransaction()
            .add(fragment, tag)
            .commit()
    }

    /**
     * Returns the stored user id, or "0" when it is null, for example after restartApp has cleared
     * it.
     */
    override fun currentRoute(): String  {
        XplorLogger.debug { "customerId=${marianaSettings.userSettings.userId}" }

        return marianaSettings.userSettings.userId ?: "0"
    }

    /**
     * The arg extra is keyed by the target class's simple name. A given bundle is changed in place
     * to add customerId, plus POPUP_MULTIPLE_FIFTH_TABS when finishCurrent is true, so
     * finishCurrent has effect only when a bundle is passed. clearTask sets only
     * FLAG_ACTIVITY_NO_ANIMATION, replacing any other flags. A non-null requestCode starts the
     * activity for a result.
     */
    override fun navigateTo(activityClass: Class<*>, arg: String?, requestCode: Int?,  bundle: Bundle?, clearTask: Boolean, finishCurrent: Boolean) {
        XplorLogger.debug { "activityClass=$activityClass, arg=$arg, requestCode=$requestCode" }

        val intent = Intent(activity, activityClass)
        intent.putExtra(activityClass.simpleName, arg)
        bundle?.let {
            it.putString("customerId", currentRoute())
            if (finishCurrent) {
                XplorLogger.info { "use POPUP_MULTIPLE_FIFTH_TABS" }
                bundle.putBoolean("POPUP_MULTIPLE_FIFTH_TABS", true)
            }
            intent.putExtras(it)
        }
        if(clearTask)
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        requestCode?.let {
            XplorLogger.info { "startActivityForResult($intent, $it)" }
            activity.startActivityForResult(intent, it)
        } ?: run  {
            XplorLogger.info { "startActivity($intent)" }
            activity.startActivity(intent)
        }
    }



    /**
     * Uses the top back-stack entry's name as a fragment tag, which works because
     * commitFragmentToBackStack uses the same string for both.
     */
    private fun getTopFragment(): Fragment? {
        XplorLogger.debug()

        with(activity.supportFragmentManager) {
            if (backStackEntryCount == 0) {
                return null
            }

            return findFragmentByTag(getBackStackEntryAt(backStackEntryCount - 1).name)
        }
    }

    /**
     * Replaces the container's fragment and records the transaction under the same tag it gives
     * the fragment; commit is asynchronous, so backStackEntryCount changes only after the
     * transaction runs.
     */
    private fun commitFragmentToBackStack(fragment: Fragment, tag: String) {
        XplorLogger.debug { "fragment=$fragment, tag=$tag" }

        activity.supportFragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(containerId, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * These helpers need no navigator instance; they start from the application context, which is
     * why FLAG_ACTIVITY_NEW_TASK is set, and they clear the existing task.
     */
    companion object {
        fun resetSession() = startMaintenanceMode()

        fun startMaintenanceMode() {
            XplorLogger.debug { "startActivity(MaintenanceMode)" }

            val app = GrittyApplication.getInstance()
            val intent = Intent(app, MaintenanceModeActivity::class.java)

            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            app.startActivity(intent)
        }
    }
}

/** True when the package is installed (visible to this app). */
private fun isAppInstalled(packageName: String, pm: PackageManager): Boolean = try {
    // NameNotFoundException, caught below, is thrown when the package is missing or not visible to
    // this app.
    pm.getPackageInfoCompat(packageName, 0)
    true
} catch (ex: PackageManager.NameNotFoundException) {
    false
}
