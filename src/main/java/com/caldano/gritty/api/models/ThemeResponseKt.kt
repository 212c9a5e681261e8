/*
 * Builds the repository Theme from a ThemeResponse, defaulting missing flags to false and parsing
 * each color string with Color.parseColor. A missing or unparsable color stops the whole
 * conversion with a logged ApiFailure, and no fallback color is used.
 */
package com.caldano.gritty.api.models

import android.graphics.Color
import app.api.ApiFailure
import com.caldano.gritty.repository.models.Theme
import app.logging.AppLogger as Logger
fun ThemeResponse.toTheme(): Theme {
    Logger.logEntry()
    return Theme(
        darkLogo = darkLogo,
        darkMark = darkMark,
        isDarkMode = isDarkMode ?: false,
        isMtAttributionEnabled = isMtAttributionEnabled ?: false,
        lightLogo = lightLogo,
        lightMark = lightMark,
        primaryColor = try {
            // The !! turns a null color into a NullPointerException, which the catch handles along
            // with the exception parseColor throws for an unrecognized format.
            Color.parseColor(primaryColor!!)
        } catch (ex: Exception) {
            Logger.logError { "ex=$ex" }
            throw ApiFailure.NoResponseFailure
        },
        secondaryColor = try {
            // A failure here is raised as InvalidResponseFailure, while the other three colors
            // raise NoResponseFailure.
            Color.parseColor(secondaryColor!!)
        } catch (ex: Exception) {
            Logger.logError { "ex=$ex" }
            throw ApiFailure.InvalidResponseFailure
        },
        tabBarImage = tabBarImage,
        primaryForegroundColor = try {
            Color.parseColor(primaryForegroundColor!!)
        } catch (ex: Exception) {
            Logger.logError { "ex=$ex" }
            throw ApiFailure.NoResponseFailure
        },
        secondaryForegroundColor = try {
            Color.parseColor(secondaryForegroundColor!!)
        } catch (ex: Exception) {
            Logger.logError { "ex=$ex" }
            throw ApiFailure.NoResponseFailure
        },
    )
}
