/*
 * Reads the class_in_session flag from the default preferences and, when it is unset or false,
 * logs and has the given updater refresh the widget using the application instance.
 */
package com.caldano.gritty.widgets

import app.analytics.PreferencesProvider
import app.logging.AppLogger
import com.caldano.gritty.GrittyApplication

internal object ClassInSessionChecker {
    private fun logClassNotInSessionMessage(): String = "update widget: class not in session"

    fun checkClassInSession(widgetManager: TodayClassWidgetUpdater, preferenceHelper: PreferencesProvider) {
        AppLogger.logDebug()

        // A missing key reads as false, so a device that never stored the flag also gets the
        // refresh.
        val isClassInSession = preferenceHelper.getDefaultPreferences().getBoolean(
            "class_in_session", false)

        // Refresh the widget when no class is in session.
        if (!isClassInSession) {
            AppLogger.logInfo { logClassNotInSessionMessage() }
            widgetManager.refreshWidget(GrittyApplication.instance)
        }
    }
}
