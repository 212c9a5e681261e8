package com.caldano.gritty.ui.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import checkout.BuyFlowPage
import com.caldano.gritty.persistence.ThemeSettings

/**
 * Moves between the screens of one activity: fragments are pushed into its container (push) or
 * added over it as dialogs and bottom sheets (show); activities, URLs and custom tabs are started
 * from it. The members after the abstract ones are the other names callers use for the same moves.
 */
interface Navigator {
    /**
     * Starts activityClass. arg is put under the class's simple name; with requestCode the result
     * comes back to the current activity. clearTask starts it without animation; finishCurrent
     * asks the started tab to open the fifth tab again (POPUP_MULTIPLE_FIFTH_TABS).
     */
    fun navigateTo(
        activityClass: Class<*>,
        arg: String? = null,
        requestCode: Int? = null,
        bundle: Bundle? = null,
        clearTask: Boolean = false,
        finishCurrent: Boolean = false,
    )

    /** Opens the card form for a result; buttonState and saveCardOption are CreditCardFormFragment's. */
    fun showAlert(showBackButton: Boolean, formTitle: String, buttonState: Parcelable, saveCardOption: Parcelable)

    fun canNavigateBack(): Boolean

    fun navigateUp()

    /** widgetManager is the TodayClassWidgetUpdater, whose widgets are set to the logged-out state. */
    fun logout2(accountDeleted: Boolean, widgetManager: Any)

    fun restartApp()

    fun openUrl(context: Context, url: String)

    fun openExternalLink(context: Context, url: String)

    fun show(fragment: Fragment, tag: String = fragment.javaClass.simpleName)

    fun push(fragment: Fragment, tag: String = fragment.javaClass.simpleName)

    fun popTo(tag: String, flag: Int = 0)

    fun currentRoute(): String

    fun openScreen(urlLink: String)

    fun launchSession(url: String, context: Context, themePersistence: ThemeSettings)

    fun handleResult(buyFlowPage: BuyFlowPage)

    fun clearBackStack()

    fun finishCurrent(resultCode: Int = 0, intent: Intent? = null)

    fun popToRoot()

    fun logout(accountDeleted: Boolean = false, widgetManager: Any) = logout2(accountDeleted, widgetManager)

    fun navigateToCreditCardForm(
        showConfirm: Boolean,
        title: String,
        buttonState: Parcelable,
        confirmDeclineOption: Parcelable,
    ) = showAlert(showConfirm, title, buttonState, confirmDeclineOption)

    fun navigateTo(fragment: Fragment) = push(fragment)

    fun openScreen(route: Fragment) = push(route)

    fun openFragment(fragment: Fragment) = push(fragment)

    fun popTo(fragment: Fragment) = show(fragment)

    fun showAlert(fragment: Fragment) = push(fragment)

    fun showFragment(fragment: Fragment) = show(fragment)

    fun showModal(fragment: Fragment) = show(fragment)

    fun showBottomSheet(fragment: Fragment) = show(fragment)

    fun replaceFragment(fragment: Fragment) = show(fragment)

    fun startBuyFlowAt(buyFlowPage: BuyFlowPage) = handleResult(buyFlowPage)

    fun navigateBack() = popToRoot()

    fun popBackStack() = popToRoot()

    fun restartApplication() = restartApp()

    fun getCustomerId(): String = currentRoute()

    fun openInBrowser(url: String) = openScreen(url)
}
