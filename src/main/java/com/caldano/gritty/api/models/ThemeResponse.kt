/*
 * Gson model of a tenant theme: light and dark logo and mark strings, a dark-mode flag, an
 * attribution flag, a tab bar image and four color strings. Every field is nullable, and toTheme
 * defaults the flags to false but requires all four colors.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
data class ThemeResponse(
    @SerializedName("dark_logo") val darkLogo: String?,
    @SerializedName("dark_mark") val darkMark: String?,
    @SerializedName("is_dark_mode") val isDarkMode: Boolean?,
    @SerializedName("is_mt_attribution_enabled") val isMtAttributionEnabled: Boolean?,
    @SerializedName("light_logo") val lightLogo: String?,
    @SerializedName("light_mark") val lightMark: String?,
    @SerializedName("primary_color") val primaryColor: String?,
    @SerializedName("secondary_color") val secondaryColor: String?,
    @SerializedName("tab_bar_image") val tabBarImage: String?,
    @SerializedName("secondary_foreground_color") val secondaryForegroundColor: String?,
    @SerializedName("primary_foreground_color") val primaryForegroundColor: String?,
) {
    init {
        Logger.logInit()
    }
}
