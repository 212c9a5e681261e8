/*
 * Builds QueueEvent objects from a MarianaService and ThemeSettings. get() reads the two providers
 * kept by the constructor, casts their values and passes them to provideThemeSource, which creates
 * a new QueueEvent on every call; no result is cached.
 */
package com.caldano.gritty.repository;

import app.api.MarianaService;

import com.caldano.gritty.persistence.ThemeSettings;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThemeSourceFactory implements Factory {
    private final Provider coreApiProvider;
    private final Provider themeSettingsProvider;

    /**
     * Order matters: the first argument must yield a MarianaService and the second a ThemeSettings.
     */
    public ThemeSourceFactory(Provider source, Provider onChange) {
        coreApiProvider = source;
        themeSettingsProvider = onChange;
    }

    public static ThemeSourceFactory newInstance(Provider source, Provider onChange) {
        return new ThemeSourceFactory(source, onChange);
    }

    public static QueueEvent provideThemeSource(MarianaService source, ThemeSettings onChange) {

        return new QueueEvent(source, onChange);
    }

    @Override
    public QueueEvent get() {
        // A provider yielding the wrong type surfaces here as a ClassCastException.
        return provideThemeSource((MarianaService)coreApiProvider.get(), (ThemeSettings)themeSettingsProvider.get());
    }
}
