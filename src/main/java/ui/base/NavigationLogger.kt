/*
 * Implements Navigator by logging each call at debug level instead of navigating. Only
 * launchSession acts: it builds a Custom Tabs intent from the theme settings and opens the URL
 * with it. The two query methods return fixed values, so callers always get route "0" and no back
 * navigation.
 */
package ui.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.activityevents.CustomTabsFactory
import app.logging.AppLogger
import checkout.BuyFlowPage
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.ui.navigation.Navigator

/**
 * Holds no state; the constructor only logs creation.
 */
class NavigationLogger : Navigator {

    init {
        AppLogger.logCreated()
    }

    override fun push(fragment: Fragment, tag: String) {
        AppLogger.logDebug { "fragment=$fragment, tag=$tag" }
    }

    override fun show(fragment: Fragment, tag: String) {
        AppLogger.logDebug { "fragment=$fragment, tag=$tag" }
    }

    override fun navigateTo(
        activityClass: Class<*>,
        action: String?,
        resultCode: Int?,
        extras: Bundle?,
        useReplace: Boolean,
        finishCurrentActivity: Boolean,
    ) {
        // The resultCode argument is logged under the label requestCode, and the other parameters
        // are not logged.
        AppLogger.logDebug { "requestCode=$resultCode" }
    }

    override fun launchSession(url: String, context: Context, themePersistence: ThemeSettings) {
        AppLogger.logDebug { "url=$url" }
        // The tab's styling comes from the passed theme settings; Uri.parse does not validate, so
        // a malformed string reaches launchUrl unchanged.
        val customTabsIntent = CustomTabsFactory.createCustomTabsIntent(themePersistence, context)
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }

    override fun openScreen(urlLink: String) {
        AppLogger.logDebug { "urlLink=$urlLink" }
    }

    override fun navigateUp() {
        AppLogger.logDebug()
    }

    override fun openExternalLink(context: Context, url: String) {
        AppLogger.logDebug { "url=$url" }
    }

    override fun restartApp() {
        AppLogger.logDebug()
    }

    override fun popTo(tag: String, flag: Int) {
        AppLogger.logDebug { "tag=$tag, flag=$flag" }
    }

    override fun logout2(isLocalOnly: Boolean, widgetManager: Any) {
        AppLogger.logDebug()
    }

    override fun clearBackStack() {
        AppLogger.logDebug()
    }

    override fun handleResult(buyFlowPage: BuyFlowPage) {
        AppLogger.logDebug { "buyFlowPage=$buyFlowPage" }
    }

    override fun showAlert(
        cancelable: Boolean,
        formTitle: String,
        buttonState: Parcelable,
        saveCardOption: Parcelable,
    ) {
        // Only the title is logged; the cancelable flag and both Parcelable arguments are ignored.
        AppLogger.logDebug { "formTitle=$formTitle" }
    }

    override fun popToRoot() {
        AppLogger.logDebug()
    }

    override fun finishCurrent(resultCode: Int, data: Intent?) {
        AppLogger.logDebug { "result=$resultCode, data=$data" }
    }

    override fun openUrl(context: Context, url: String) {
        AppLogger.logDebug { "url=$url" }
    }

    override fun currentRoute(): String {
        AppLogger.logDebug()
        // Fixed value, unaffected by any earlier call.
        return "0"
    }

    override fun canNavigateBack(): Boolean {
        AppLogger.logDebug()
        // Always false, as no back stack is tracked here.
        return false
    }
}
