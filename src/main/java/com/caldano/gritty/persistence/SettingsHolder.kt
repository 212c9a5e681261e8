package com.caldano.gritty.persistence

import javax.inject.Inject

import app.logging.AppLogger
import app.preferences.HomeLocationRepository
import app.preferences.TrackingPreferences
import app.preferences.UserSettings

/**
 * Groups the three preference stores so they can be passed as one.
 */
class SettingsHolder @Inject constructor(
    val locationSettings: HomeLocationRepository,
    val userSettings: UserSettings,
    val analyticsSettings: TrackingPreferences
) {

    init {
        AppLogger.logInit()
    }

    /** The user settings, where the account fetch writes what it learns about the user. */
    fun edit(): UserSettings = userSettings
}
