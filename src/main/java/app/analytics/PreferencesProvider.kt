package app.analytics

import javax.inject.Inject

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.logging.AppLogger

/**
 * This class is a wrapper for initializing shared preferences based on a given parameter.
 */
class PreferencesProvider @Inject constructor(private val context: Context) {

    init {
        AppLogger.created()
    }


    /**
     * These constants determine the name used to identify "Config shared prefs" in the device config state.
     */
    val configPrefsName = "configPrefs"

    /**
     * These constants determine the name used to identify "Feature shared prefs" in the device config state.
     */
    val featurePrefsName = "featurePrefs"

    /**
     * Open a shared preferences file on disk or create a new one if not exist.
     */
    fun openPreferences(name: String): SharedPreferences {
        AppLogger.trace()
        // MODE_PRIVATE keeps the file to this app. The same name always opens the same file, so
        // configPrefsName and featurePrefsName give separate stores.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * Resolved on every access. This is a separate file from any opened by name.
     */
    val defaultPreferences: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(context)
}
