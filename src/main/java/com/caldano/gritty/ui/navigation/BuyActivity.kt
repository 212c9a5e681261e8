/*
 * Hosts the buy section as the tab at position 2. On first creation it pushes a `BuyFragment` with
 * no back button. When a result for request code 3252 arrives with `RESULT_OK`, it clears the
 * navigator back stack once the activity is resumed and sends a `BuyFlowSucceeded` event with a
 * localized title through the injected `ResultCallback`. Back presses go to `ActivityBackHandler`.
 */
package com.caldano.gritty.ui.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import app.activityevents.BuyFlowSucceeded
import app.activityevents.ResultCallback
import app.logging.AppLogger
import checkout.BuyFragment
import com.caldano.gritty.R
import ui.base.ActivityBackHandler
import javax.inject.Inject

class BuyActivity : TabBarActivity() {
    init {
        AppLogger.trace()
    }

    @Inject
    lateinit var activityEventSender: ResultCallback<Any?>

    override val layoutResId: Int
        get() = R.layout.activity_buy

    /**
     * Fixed at 2, unlike the account tab, which computes its position.
     */
    override val tabBarMenuPosition: Int = 2
    override val menuResId: Int
        get() = R.id.buy_container

    @Inject
    lateinit var backHandler: ActivityBackHandler

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLogger.info()
        // `super` runs first, so the base class sees the result before this activity's own
        // handling.
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 3252 is acted on; any other code does nothing beyond the `super` call.
        when (requestCode) {
            3252 -> {
                AppLogger.debug { "HomeNavigator.BUY_FLOW_REQUEST_CODE" }
                // Cancelled or failed results leave the stack and events untouched.
                if (resultCode == Activity.RESULT_OK) {
                    AppLogger.debug { "Activity.RESULT_OK" }
                    // cleanup the navigator stack
                    this.lifecycleScope.launchWhenResumed {
                        AppLogger.debug { "navigator.popToRoot()" }
                        navigator.clearBackStack()
                    }
                    // The event is sent right away, so listeners can receive it before the
                    // deferred stack clear has run.
                    AppLogger.debug { "postEvent BuyFlowSucceeded" }
                    val title = getString(R.string.toast_title_succeeded)
                    activityEventSender.onResult(BuyFlowSucceeded(title))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.info()
        super.onCreate(savedInstanceState)
        // Skipped on restore, because the fragment manager already brings back the buy fragment.
        if (savedInstanceState == null) {
            AppLogger.debug { "navigator.push(BuyFragment(showBackButton = false))" }
            navigator.push(BuyFragment.create(showBackButton = false))
        }

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Created during construction, so it exists before `onCreate` registers it.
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
     * Shares `backHandler` with the dispatcher callback, so both back paths behave the same way.
     */
    override fun handleBackPress(): Boolean {
        AppLogger.info()
        return backHandler.handleBack()
    }
}
