package com.caldano.gritty.repository;

import app.api.AppConfigService;

import com.caldano.gritty.persistence.ThemeSettings;

import x8.e_2;
import x8.j_2;

public final class ThemeRepositoryFactory implements e_2 {
    private final j_2 featureFlagServiceProvider;
    private final j_2 themeSettingsProvider;

    /**
     * The first argument is read as an AppConfigService despite its field name, and the second as
     * ThemeSettings. Keep this order.
     */
    public ThemeRepositoryFactory(j_2 source, j_2 onChange) {
        featureFlagServiceProvider = source;
        themeSettingsProvider = onChange;
    }

    public static ThemeRepositoryFactory newInstance(j_2 source, j_2 onChange) {
        return new ThemeRepositoryFactory(source, onChange);
    }

    public static AppConfigRepository provideThemeRepository(AppConfigService source, ThemeSettings onChange) {
        return new AppConfigRepository(source, onChange);
    }

    @Override
    public AppConfigRepository get() {
        // Each call creates a new AppConfigRepository.
        return provideThemeRepository((AppConfigService)featureFlagServiceProvider.get(), (ThemeSettings)themeSettingsProvider.get());
    }
}
