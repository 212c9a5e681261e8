/*
 * Hosts the home tab at tab-bar position 0, pushing HomeFragment on first creation. On every start
 * it runs a one-time force logout guarded by a stored flag. Successful buy and add-ons flows, and
 * add-on-to-cart results, are forwarded as events through the injected ResultCallback. Back
 * presses from both the dispatcher callback and handleBackPress go to the injected
 * ActivityBackHandler.
 */
package com.caldano.gritty.ui.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import ui.base.ActivityBackHandler
import com.caldano.gritty.R
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.ui.home.HomeFragment
import app.activityevents.AddOnAddedToCart
import app.activityevents.AddonsFlowSucceeded
import app.activityevents.BuyFlowSucceeded
import app.activityevents.ResultCallback
import kotlin.reflect.KClass
import app.logging.AppLogger as Logger
import app.analytics.EditorOperation
import javax.inject.Inject

class HomeActivity : TabBarActivity() {
    init {
        Logger.logDebug()
    }

    @Inject
    lateinit var activityEventSender: ResultCallback<Any?>

    @Inject
    lateinit var backHandler: ActivityBackHandler

    override val tabBarMenuPosition: Int = 0
    override val layoutResId: Int = R.layout.activity_home
    override val menuResId: Int = 2131296842

    override fun onStart() {
        Logger.logInfo { "tabBarMenuPosition=$tabBarMenuPosition" }
        super.onStart()
        // This runs on every start. Once the flag has been stored as true, later runs only log.
        checkForceLogout()
    }

    /**
     * Force-logout an existing user whose IS_FORCE_LOGOUT_DONE flag is not set to true yet.
     */
    fun checkForceLogout() {
        Logger.logInfo { "FORCE-LOGOUT: checking.." }
        val preferences = preferenceHelper.openPreferences(preferenceHelper.configPrefsName)
        val key = TenantConfigRepository.isForceLogoutDoneKey
        // reads the flag with the getter that matches its type
        val type: KClass<*> = Boolean::class
        val flag: Boolean? =
            when (type) {
                String::class -> preferences.getString(key, null) as Boolean?
                Int::class -> preferences.getInt(key, -1) as Boolean?
                Boolean::class -> preferences.getBoolean(key, false)
                Float::class -> preferences.getFloat(key, -1.0f) as Boolean?
                Long::class -> preferences.getLong(key, -1L) as Boolean?
                else -> {
                    val exception = UnsupportedOperationException("ex_not_implemented")
                    Logger.logError { "$exception" }
                    throw exception
                }
            }
        Logger.logInfo { "$key=$flag" }
        // Both false and null start the logout. Writing true first makes the next start skip it.
        if (flag != true) {
            Logger.logVerbose { "FORCE-LOGOUT: this is an existing user that has not been force logged out yet." }
            // COMMIT writes to disk synchronously, so the flag is stored before restartApp runs.
            val operation = EditorOperation.COMMIT
            Logger.logInfo { "editor operation=$operation" }
            val editor = preferences.edit()
            Logger.logVerbose { "FORCE-LOGOUT: set IS_FORCE_LOGOUT_DONE flag to 'true'" }
            editor.putBoolean(TenantConfigRepository.isForceLogoutDoneKey, true)
            when (operation) {
                EditorOperation.APPLY -> editor.apply()
                EditorOperation.COMMIT -> editor.commit()
            }
            navigator.restartApp()
            Logger.logVerbose { "FORCE-LOGOUT: do LOG_OUT - navigator.restartApplication()" }
            navigator.navigateUp()
        } else {
            Logger.logVerbose { "FORCE-LOGOUT: the IS_FORCE_LOGOUT_DONE flag is already set 'true'" }
        }
    }

    /**
     * Posts the result of the buy, add-ons and add-on-to-cart flows as activity events.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        Logger.logInfo()
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK inspects requestCode. Any other request code with RESULT_OK posts
        // nothing.
        when (resultCode) {
            Activity.RESULT_OK -> {
                Logger.logVerbose { "Activity.RESULT_OK" }
                when (requestCode) {
                    // buy flow
                    3252 -> {
                        Logger.logVerbose { "HomeNavigator.BUY_FLOW_REQUEST_CODE postEvent BuyFlowSucceeded" }
                        activityEventSender.onResult(BuyFlowSucceeded(getString(R.string.event_buy_flow_success)))
                    }
                    // add-ons flow
                    8902 -> {
                        Logger.logVerbose { "HomeNavigator.ADD_ONS_FLOW_REQUEST_CODE postEvent AddonsFlowSucceeded" }
                        activityEventSender.onResult(AddonsFlowSucceeded(getString(R.string.event_add_ons_flow_success)))
                    }
                }
            }
            // add-on added to cart
            9887 -> {
                Logger.logVerbose { "ADD_ON_ADDED_TO_CART postEvent addOnAddedToCart" }
                activityEventSender.onResult(AddOnAddedToCart(getString(R.string.event_add_on_added_to_cart)))
            }
        }
    }

    /**
     * This is created at construction, before onCreate registers it.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backHandler.handleBack()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.logInfo()
        super.onCreate(savedInstanceState)

        // The push runs only on the first creation, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
            Logger.logVerbose { "navigator.push(HomeFragment())" }
            navigator.push(HomeFragment())
        }

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Uses the same ActivityBackHandler as the dispatcher callback, and returns its result.
     */
    override fun handleBackPress(): Boolean {
        Logger.logInfo()
        return backHandler.handleBack()
    }
}
