package com.caldano.gritty.persistence;

import com.caldano.gritty.repository.models.Theme;

/**
 * Implementations are passed to AppConfigRepository, QueueEvent and AccountRepository by the
 * factories in this package.
 */
public interface ThemeSettings {
    int getThemeId();

    String getThemeName();

    String getThemeColor();

    String getThemeFont();

    int getTextSize();

    int getPaddingSize();

    int getLogoResId();

    String getLogoUrl();

    void saveTheme(Theme theme);
}
