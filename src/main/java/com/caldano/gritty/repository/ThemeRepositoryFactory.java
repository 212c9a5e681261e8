/*
 * Produces AppConfigRepository objects that combine an AppConfigService with ThemeSettings. get()
 * reads both providers on each call, casts their values and passes them to provideThemeRepository,
 * which returns a new repository.
 */
package com.caldano.gritty.repository;

import app.api.AppConfigService;

import com.caldano.gritty.persistence.ThemeSettings;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThemeRepositoryFactory implements Factory {
    /**
     * Despite its name, this field holds the provider for the AppConfigService, the constructor's
     * first argument.
     */
    private final Provider featureFlagServiceProvider;
    private final Provider themeSettingsProvider;

    public ThemeRepositoryFactory(Provider source, Provider onChange) {
        featureFlagServiceProvider = source;
        themeSettingsProvider = onChange;
    }

    public static ThemeRepositoryFactory newInstance(Provider source, Provider onChange) {
        return new ThemeRepositoryFactory(source, onChange);
    }

    public static AppConfigRepository provideThemeRepository(AppConfigService source, ThemeSettings onChange) {
        return new AppConfigRepository(source, onChange);
    }

    @Override
    public AppConfigRepository get() {
        return provideThemeRepository((AppConfigService)featureFlagServiceProvider.get(), (ThemeSettings)themeSettingsProvider.get());
    }
}
