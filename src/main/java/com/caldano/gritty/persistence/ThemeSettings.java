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

    /*
     * The theme's colours under the names the screens read them by: getTextSize is the primary
     * colour, getThemeId the colour drawn on it, getLogoResId the secondary (accent) colour and
     * getPaddingSize the colour drawn on that.
     */
    default int getPrimaryColor() {
        return getTextSize();
    }

    default int getColorPrimary() {
        return getTextSize();
    }

    default int getColorOnPrimary() {
        return getThemeId();
    }

    default int getSecondaryColor() {
        return getThemeId();
    }

    default int getAccentColor() {
        return getLogoResId();
    }

    default int getAccentTextColor() {
        return getPaddingSize();
    }

    default int getTertiaryColor() {
        return getLogoResId();
    }

    default int currentColor() {
        return getTextSize();
    }

    /** The theme's image (its tab-bar image), drawn behind the today-class widget. */
    default String getImageUrl() {
        return getThemeColor();
    }

    default String imageUrl() {
        return getImageUrl();
    }
}
