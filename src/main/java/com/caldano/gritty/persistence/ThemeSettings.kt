/*
 * Declares how a Theme is saved and how single values from it are read back, as Int or nullable
 * String.
 */
package com.caldano.gritty.persistence

import com.caldano.gritty.repository.models.Theme

interface ThemeSettings {

    fun saveTheme(theme: Theme)

    fun getThemeId(): Int

    fun getThemeName(): String?

    fun getThemeColor(): String?

    fun getThemeFont(): String?

    fun getTextSize(): Int

    fun getPaddingSize(): Int

    fun getLogoResId(): Int

    fun getLogoUrl(): String?
}
