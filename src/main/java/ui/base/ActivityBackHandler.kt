/*
 * Handles back presses for the injected activity: with more than one fragment back-stack entry it
 * pops the back stack and returns false; otherwise it finishes the activity with no transition
 * animation and returns true.
 */
package ui.base

import javax.inject.Inject

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.logging.AppLogger

class ActivityBackHandler @Inject constructor(private val activity: AppCompatActivity) {

    init {
        AppLogger.logConstructed()
    }

    fun handleBack(): Boolean {
        AppLogger.logDebug()
        return if (activity.supportFragmentManager.backStackEntryCount > 1) {
            AppLogger.logVerbose { "activity backStackEntryCount > 1. popBackStack" }
            // The pop waits until the activity's lifecycle is at least STARTED.
            activity.lifecycleScope.launchWhenStarted {
                activity.supportFragmentManager.popBackStack()
            }
            false
        } else {
            AppLogger.logVerbose { "activity.finish()" }
            @Suppress("DEPRECATION")
            activity.overridePendingTransition(0, 0)
            activity.finish()
            true
        }
    }
}
