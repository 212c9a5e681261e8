/*
 * Sets the activity window's status-bar colour to one of two values held by the application's
 * theme persistence, chosen by the colour variant. The activity's application must be a
 * GrittyApplication, or the cast throws.
 */
package statusbar

import android.app.Activity
import app.logging.AppLogger
import app.theme.ColorVariant
import com.caldano.gritty.GrittyApplication

/** Colours the status bar with the theme colour of the screen's toolbar. */
object StatusBarHelper {
    @JvmStatic
    fun applyStatusBarColor(activity: Activity, colorVariant: ColorVariant) {
        AppLogger.logDebug { "colorVariant=$colorVariant" }
        val themePersistence = (activity.application as GrittyApplication).themePersistence
        activity.window.statusBarColor = when (colorVariant) {
            ColorVariant.PRIMARY -> themePersistence.textSize
            ColorVariant.SECONDARY -> themePersistence.logoResId
        }
    }
}
