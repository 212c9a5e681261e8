/*
 * Hosts the account section as a tab screen. On first creation it pushes `AccountFragment`, and
 * when the launch intent asks for payment options it also pushes `AccountPaymentOptionsFragment`
 * on top. Every back press, whether from the dispatcher callback or from `handleBackPress`, is
 * passed to the injected `ActivityBackHandler`. The tab position comes from the fifth-tab settings
 * and is fixed after it is first read.
 */
package com.caldano.gritty.ui.navigation

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import app.account.AccountFragment
import app.account.AccountPaymentOptionsFragment
import com.caldano.gritty.R
import app.logging.AppLogger
import ui.base.ActivityBackHandler
import javax.inject.Inject

class AccountActivity : TabBarActivity() {
    init {
        AppLogger.trace()
    }
    companion object {}

    /**
     * Four when the fifth tab is shown with at most one tab, otherwise three. Example: shown
     * with tabCount() of 2 gives 3, and not shown gives 3.
     */
    override val tabBarMenuPosition by lazy {
        // The fifth tab counts as shown only when a version is set and the tab is not hidden.
        if (fifthTabPersistence.isVersionSet && !fifthTabPersistence.isHiddenTab) {
            if (fifthTabPersistence.tabCount() > 1) {
                3
            } else {
                4
            }
        } else {
            3
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_account

    override val menuResId: Int
        get() = R.id.account_container

    @Inject
    lateinit var backHandler: ActivityBackHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.info()
        super.onCreate(savedInstanceState)
        // After a restore the fragment manager brings back the earlier fragments, so pushing again
        // would stack duplicates.
        if (savedInstanceState == null) {
            AppLogger.debug { "navigator.push(AccountFragment())" }
            navigator.push(AccountFragment())
        }

        // The extra's key is the class's simple name, `"AccountActivity"`; the value is null when
        // the caller did not set it.
        val intentCaller = intent.getStringExtra(AccountActivity::class.java.simpleName)

        // Pushed after `AccountFragment`, so the payment options sit above it in the navigator.
        if (savedInstanceState == null && intentCaller == "AccountActivity_PAYMENT_OPTIONS") {
            AppLogger.debug { "PAYMENT_OPTIONS navigator.push(AccountPaymentOptionsFragment())" }
            navigator.push(AccountPaymentOptionsFragment())
        }

        // Tied to this activity's lifecycle, so the callback is only active while the activity is
        // at least started.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Property initializers run during construction, before `onCreate`, so this callback already
     * exists when `onCreate` registers it.
     */
    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backHandler.handleBack()
            }
        }

    override fun onStart() {
        AppLogger.info { "tabBarMenuPosition=$tabBarMenuPosition" }
        super.onStart()
    }

    /**
     * Uses the same handler as the dispatcher callback, so both back paths behave alike, and
     * returns whether it handled the press.
     */
    override fun handleBackPress(): Boolean {
        AppLogger.info()
        return backHandler.handleBack()
    }
}
