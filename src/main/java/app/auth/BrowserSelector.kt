/*
 * Picks the browser that AppAuth should use for sign-in and builds the AuthorizationService around
 * it. findBrowser prefers Chrome and falls back to the first installed app that handles http links
 * and has a launch activity. It reports whether that browser offers a Custom Tabs service.
 * createAuthService requires a browser. Once the stored state is authorized, or when asked for the
 * default, it uses the shared appAuthConfiguration; otherwise it pins sign-in to the found browser
 * and uses LoopbackConnectionBuilder.
 */
package app.auth

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import app.analytics.getApplicationInfoCompat
import app.analytics.getPackageInfoCompat
import app.analytics.queryActivitiesCompat
import app.analytics.resolveServiceCompat
import app.logging.AppLogger
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService
import net.openid.appauth.browser.BrowserDescriptor
import net.openid.appauth.browser.ExactBrowserMatcher
import javax.inject.Inject

class BrowserSelector @Inject constructor(
  private val context: Context,
  private val authManager: AuthStateManager,
) {
  init {
    AppLogger.logCreated()
  }

  /**
   * Throws AuthException when no browser is found, even when useDefaultConfig is true, because the
   * lookup runs first.
   */
  fun createAuthService(useDefaultConfig: Boolean = false): AuthorizationService {
    AppLogger.logDebug()
    val browser = findBrowser()
      ?: throw AuthException("ex_browser_not_found")
    val authState = authManager.getAuthState()
    // The exact browser matcher is built only when the user is not yet authorized and the default
    // was not requested.
    return if (authState?.isAuthorized == true || useDefaultConfig) {
      AuthorizationService(context,
                           appAuthConfiguration)
    } else {
      val builder = AppAuthConfiguration.Builder()
        .setBrowserMatcher(ExactBrowserMatcher(browser))
        .setConnectionBuilder(LoopbackConnectionBuilder)
        .build()
      AuthorizationService(context,
                           builder)
    }
  }

  /**
   * Returns null only when neither Chrome nor any fallback browser is usable.
   */
  fun findBrowser(): BrowserDescriptor? {
    AppLogger.logDebug()
    val packageManager = context.packageManager
    var browserPackageInfo: PackageInfo? = null
    try {
      val packageName =
        packageManager.getApplicationInfoCompat("com.android.chrome",
                                                0).packageName
      browserPackageInfo = packageManager.getPackageInfoCompat(packageName,
                                                               PackageManager.GET_SIGNATURES)
    } catch (e: PackageManager.NameNotFoundException) {
      AppLogger.logError(message = {
        "Browser Selection: Chrome not installed or disabled. Trying default browser, ex=$e"
      })
      browserPackageInfo = findFallbackBrowser(packageManager)
    }

    if (browserPackageInfo != null) {
      // A package that exists but has no launchable activity is not accepted, which covers a
      // disabled Chrome.
      var launchIntent: Intent? = packageManager.getLaunchIntentForPackage(
        browserPackageInfo.packageName)
      val info = launchIntent?.resolveActivity(packageManager)
      if (info == null) {
        // Runs even after Chrome was found, so an unlaunchable Chrome is replaced by a fallback
        // browser.
        browserPackageInfo = findFallbackBrowser(packageManager)
        if (browserPackageInfo == null) {
          return null
        }
      }
      launchIntent = Intent()
      launchIntent.setAction("android.support.customtabs.action.CustomTabsService")
      launchIntent.setPackage(browserPackageInfo.packageName)
      // The browser supports Custom Tabs when a service answering this action resolves in its
      // package.
      val customTabsService = packageManager.resolveServiceCompat(launchIntent, 0)
      return BrowserDescriptor(browserPackageInfo, customTabsService != null)
    }
    return null
  }

  private fun findFallbackBrowser(manager: PackageManager): PackageInfo? {
    AppLogger.logDebug()
    // A VIEW intent for a bare http URI lists the apps that can open web links.
    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
    val resolvers = manager.queryActivitiesCompat(browserIntent,
                                                  0)
    // Returns the first resolver whose package has a launch activity and whose package info loads.
    // A lookup failure is logged and the loop moves on.
    resolvers?.forEach {
      it.activityInfo?.packageName?.let { packageName ->
        val launchIntent: Intent? = manager.getLaunchIntentForPackage(packageName)
        val resolve = launchIntent?.resolveActivity(manager)
        if (resolve != null) {
          try {
            return manager.getPackageInfoCompat(it.activityInfo.packageName,
                                                PackageManager.GET_SIGNATURES)
          } catch (e: PackageManager.NameNotFoundException) {
            AppLogger.logError(e)
          }
        }
      }
    }

    return null
  }

  companion object
}
