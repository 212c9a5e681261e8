package com.caldano.gritty.ui.navigation

import android.content.Intent
import android.os.Bundle
import app.auth.AuthState
import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.ui.onboarding.WelcomeActivity
import javax.inject.Inject

/**
 * Base Activity class for those shown at the top level
 * within the TabBar. This provides convenience methods
 * to check [authState] and handle [redirecting to
 * welcome][redirectToWelcome] when it's not authorized.
 */
abstract class TabBarActivity : BaseTabBarActivity() {

    /**
     * Checked by [checkAuthState] during [onCreate]; must be set
     * by then.
     */
    @Inject
    lateinit var authState: AuthState

    override fun onCreate(savedInstanceState: Bundle?) {
        XplorLogger.debug()

        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so authState must be assigned by then. If it is not, reading
        // it throws UninitializedPropertyAccessException.
        checkAuthState()
    }

    override fun onNewIntent(intent: Intent) {
        XplorLogger.debug()

        super.onNewIntent(intent)
        // No transition when this activity is brought back with a new intent.
        overridePendingTransition(0, 0)
    }

    /**
     * Marks that this activity re-appeared.
     * When this occurs, the current focused
     * tab should be set to checked.
     */
    override fun onStart() {
        XplorLogger.debug { tabBarMenuPositionLogMessage(this) }

        // Checked before super.onStart so the right tab shows selected as the activity becomes
        // visible.
        tabBar.menu.getItem(tabBarMenuPosition).isChecked = true
        super.onStart()
    }

    /**
     * Checks the [AuthState] stored in
     * [authState]. If it is NOT authorized, it will be redirected
     * to the Welcome page, where the user can log back in.
     */
    private fun checkAuthState() {
        XplorLogger.debug()

        if (!authState.isAuthorized()) {
            redirectToWelcome()
        }
    }

    /**
     * Starts the [WelcomeActivity] and finishes this
     * Activity stack.
     */
    private fun redirectToWelcome() {
        XplorLogger.debug { welcomeActivityLogMessage() }

        val welcomeActivity = Intent(this, WelcomeActivity::class.java)
        // NO_ANIMATION keeps the hand-off to the Welcome screen from showing a transition.
        welcomeActivity.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(welcomeActivity)
        // All the Activities on the back stack should be finished so
        // none will be visible when the user returns to this application.
        finishAffinity()
    }

    private fun tabBarMenuPositionLogMessage(tabBarActivity: TabBarActivity): String {
        return "tabBarMenuPosition=${tabBarActivity.tabBarMenuPosition}"
    }

    private fun welcomeActivityLogMessage(): String {
        return "startActivity WelcomeActivity"
    }
}
