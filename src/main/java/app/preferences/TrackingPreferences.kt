/*
 * Exposes three tracking values kept in the default preferences; each getter reads directly with a
 * fallback and each setter writes through putPreference, and the class holds no state of its own.
 */
package app.preferences

import app.analytics.PreferencesProvider
import app.analytics.putPreference
import app.logging.AppLogger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TrackingPreferences @Inject constructor(
	private val preferenceHelper: PreferencesProvider
) {

	init {
		AppLogger.created()
	}

	/**
	 * Reads 0 when no date has been stored.
	 */
	var lastTrackingDialogShownDate: Long
		get() = preferenceHelper.defaultPreferences.getLong(LAST_TRACKING_DIALOG_DATE_KEY, 0)
		set(value) {
			preferenceHelper.defaultPreferences.putPreference(LAST_TRACKING_DIALOG_DATE_KEY, value)
		}

	/**
	 * Falls back to an empty string both when the key is absent and when a null is read.
	 */
	var trackingCopyVersion: String
		get() = preferenceHelper.defaultPreferences.getString(TRACKING_COPY_VERSION_KEY, "") ?: ""
		set(value) {
			preferenceHelper.defaultPreferences.putPreference(TRACKING_COPY_VERSION_KEY, value)
		}

	var isAnalyticsEnabled: Boolean
		get() = preferenceHelper.defaultPreferences.getBoolean(IS_ANALYTICS_ENABLED_KEY, false)
		set(value) {
			preferenceHelper.defaultPreferences.putPreference(IS_ANALYTICS_ENABLED_KEY, value)
		}

	private companion object {
		const val LAST_TRACKING_DIALOG_DATE_KEY = "LastTrackingDialogShownDate"
		const val TRACKING_COPY_VERSION_KEY = "TrackingCopyVersion"
		const val IS_ANALYTICS_ENABLED_KEY = "IsAnalyticsEnabled"
	}

}
