/*
 * Maps user-level flags, ids and prompt choices onto keys in the default preferences, with each
 * property reading with its own fallback and writing through putPreference. Reading
 * isYirPopupShown first runs resetYirPopupIfNewYear, which clears that flag once per calendar year
 * by comparing a stored year with the current one. userId and customerId share one key but read it
 * with different fallbacks.
 */
package app.preferences

import javax.inject.Inject

import app.analytics.KeyValueLog
import app.analytics.PreferencesProvider
import app.analytics.putPreference
import app.logging.AppLogger
import java.util.Calendar

class UserSettings @Inject constructor(
	private val preferenceHelper: PreferencesProvider
) {

	init {
		AppLogger.created()
	}

	/**
	 * If the current year is different from the stored 'lastYear' value,
	 * resets the YIR popup shown status to false and
	 * updates 'lastYear' to the current year.
	 *
	 * Called every time the YIR popup shown status is read.
	 */
	private fun resetYirPopupIfNewYear() {
		AppLogger.debug()
		val currentYear = Calendar.getInstance().get(Calendar.YEAR)
		// The -1 fallback never equals a real year, so the first read on a device always resets.
		// For example, a stored year Y and a current year Y+1 write the flag as false and the year
		// as Y+1, and later reads in that year leave both alone.
		val lastYear = preferenceHelper.defaultPreferences.getInt(LAST_YEAR_BOTTOM_SHEET_SHOWN, -1)
		AppLogger.debug(message = KeyValueLog(LAST_YEAR_BOTTOM_SHEET_SHOWN, lastYear))

		if (lastYear != currentYear) {
			preferenceHelper.defaultPreferences.edit().putBoolean(IS_YIR_POPUP_SHOWN, false)
				.apply()
			preferenceHelper.defaultPreferences.putPreference(LAST_YEAR_BOTTOM_SHEET_SHOWN, currentYear)
		}
	}

	/**
	 * Declared nullable, yet the getter always returns a Boolean since getBoolean falls back to
	 * false.
	 */
	var userHasUnsignedWaivers: Boolean?
		get() = preferenceHelper.defaultPreferences.getBoolean(WAIVERS_UNSIGNED_KEY, false)
		set(value) = preferenceHelper.defaultPreferences.putPreference(
			WAIVERS_UNSIGNED_KEY, value
		)

	var birthdayPopupShown: String?
		get() = preferenceHelper.defaultPreferences.getString(
			BIRTHDAY_POPUP_SHOWN_KEY, null
		)
		set(value) = preferenceHelper.defaultPreferences.putPreference(
			BIRTHDAY_POPUP_SHOWN_KEY, value
		)

	/**
	 * Absent values read as the string "DEFAULT", not null.
	 */
	var selectedPromptFrequency: String?
		get() = preferenceHelper.defaultPreferences.getString(
			SELECTED_PROMPT_FREQUENCY, "DEFAULT"
		)
		set(value) = preferenceHelper.defaultPreferences.putPreference(
			SELECTED_PROMPT_FREQUENCY, value
		)

	/**
	 * Reads "0" when no id is stored, unlike customerId, which reads null from the same key; apply
	 * logs the value and returns it unchanged.
	 */
	var userId: String?
		get() = preferenceHelper.defaultPreferences.getString(
			USER_ID_KEY, DEFAULT
		).apply {
			AppLogger.debug(message = KeyValueLog(USER_ID_KEY, this))
		}
		set(userId) {
			preferenceHelper.defaultPreferences.putPreference(
				USER_ID_KEY, userId
			)
		}

	/**
	 * The signed-in customer's id, kept under the user id key on every account fetch; null when
	 * none is kept.
	 */
	var customerId: String?
		get() = preferenceHelper.defaultPreferences.getString(USER_ID_KEY, null)
		set(customerId) = preferenceHelper.defaultPreferences.putPreference(USER_ID_KEY, customerId)

	/**
	 * Falls back to an empty string, and orEmpty also turns a null read into one, so the getter
	 * never returns null.
	 */
	var uuid: String
		get() = preferenceHelper.defaultPreferences.getString(
			UUID_KEY, EMPTY
		).apply {
			AppLogger.debug(message = KeyValueLog(UUID_KEY, this))
		}.orEmpty()
		set(uuid) {
			preferenceHelper.defaultPreferences.putPreference(
				UUID_KEY, uuid
			)
		}


	var isFirstClassTaken: Boolean
		get() = preferenceHelper.defaultPreferences.getBoolean(
			WAS_FIRST_CLASS_TAKEN, false
		)
		set(wasFirstClassTaken) = preferenceHelper.defaultPreferences.putPreference(
			WAS_FIRST_CLASS_TAKEN, wasFirstClassTaken
		)

	var isLocationRequested: Boolean
		get() = preferenceHelper.defaultPreferences.getBoolean(
			LOCATION_REQUESTED_BOOL, false
		)
		set(isLocationRequested) = preferenceHelper.defaultPreferences.putPreference(
			LOCATION_REQUESTED_BOOL, isLocationRequested
		)

	var isWidgetNotificationDialogShown: Boolean
		get() = preferenceHelper.defaultPreferences.getBoolean(WIDGET_NOTIFICATION_DIALOG_SHOWN, false)
		set(widgetNotificationDialogShown) = preferenceHelper.defaultPreferences.putPreference(
			WIDGET_NOTIFICATION_DIALOG_SHOWN, widgetNotificationDialogShown
		)

	/**
	 * Because the getter calls the reset first, a read can write preferences; the setter does not
	 * reset.
	 */
	var isYirPopupShown: Boolean
		get() {
			resetYirPopupIfNewYear()
			return preferenceHelper.defaultPreferences.getBoolean(IS_YIR_POPUP_SHOWN, false)
		}
		set(yirPopupShown) {
			preferenceHelper.defaultPreferences.putPreference(IS_YIR_POPUP_SHOWN, yirPopupShown)
		}

	var isAMinor: Boolean
		get() = preferenceHelper.defaultPreferences.getBoolean(IS_MINOR_KEY, false)
		set(value) {
			preferenceHelper.defaultPreferences.putPreference(IS_MINOR_KEY, value)
		}

	/**
	 * Unlike the other flags, this one defaults to true, so the prompt is enabled until it is set
	 * to false.
	 */
	var isInAppReviewPromptEnabled: Boolean
		get() = preferenceHelper.defaultPreferences.getBoolean(IS_IN_APP_REVIEW_PROMPT_ENABLED, true)
		set(value) {
			preferenceHelper.defaultPreferences.putPreference(IS_IN_APP_REVIEW_PROMPT_ENABLED, value)
		}

	/**
	 * These strings are the stored key names; renaming one makes previously saved values
	 * unreachable under the new name.
	 */
	private companion object {
		const val WAIVERS_UNSIGNED_KEY =
			"isUserHasUnsignedWaivers"

		const val BIRTHDAY_POPUP_SHOWN_KEY: String = "BirthdayPopupShown"
		const val SELECTED_PROMPT_FREQUENCY: String = "SelectedPromptFrequency"
		const val USER_ID_KEY: String = "UserSettingsUserIdKey"
		const val UUID_KEY: String = "UserSettingsUUID"
		const val WAS_FIRST_CLASS_TAKEN: String = "UserSettingsWasFirstClassTasken"
		const val IS_MINOR_KEY: String = "UserSettingsIsMinor"
		const val LOCATION_REQUESTED_BOOL: String = "LocationRequested"
		const val WIDGET_NOTIFICATION_DIALOG_SHOWN = "WidgetNotificationDialog"
		const val LAST_YEAR_BOTTOM_SHEET_SHOWN = "lastYear"
		const val IS_YIR_POPUP_SHOWN = "YIRPopupShown"
		const val IS_IN_APP_REVIEW_PROMPT_ENABLED = "IsInAppReviewPromptEnabled"
		/**
		 * DEFAULT is userId's fallback and EMPTY is uuid's.
		 */
		const val DEFAULT: String = "0"
		const val EMPTY: String = ""
	}
}
