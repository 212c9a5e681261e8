/*
 * Holds one process-wide Locale: resolveLocale fills it from the configuration's first locale on
 * first use, and returns that cached value until updateLocale replaces it.
 */
package app.activityevents

import android.content.res.Configuration
import java.util.Locale
import app.logging.AppLogger as Logger
object LocaleHolder {
    init {
        Logger.logCreate()
    }
    lateinit var currentLocale: Locale

    fun resolveLocale(configuration: Configuration): Locale {
        Logger.logCall()
        if (!this::currentLocale.isInitialized) {
            updateLocale(configuration)
        }
        return currentLocale
    }

    fun updateLocale(configuration: Configuration) {
        Logger.logCall()
        currentLocale = configuration.locales.get(0)
    }
}
