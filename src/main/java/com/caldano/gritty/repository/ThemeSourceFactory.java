package com.caldano.gritty.repository;

import api.CoreApi;

import com.caldano.gritty.persistence.ThemeSettings;

import x8.e_2;
import x8.j_2;

public final class ThemeSourceFactory implements e_2 {
    private final j_2 coreApiProvider;
    private final j_2 themeSettingsProvider;

    /**
     * Order matters: the first argument must yield a CoreApi and the second a ThemeSettings.
     */
    public ThemeSourceFactory(j_2 source, j_2 onChange) {
        coreApiProvider = source;
        themeSettingsProvider = onChange;
    }

    public static ThemeSourceFactory newInstance(j_2 source, j_2 onChange) {
        return new ThemeSourceFactory(source, onChange);
    }

    public static QueueEvent provideThemeSource(CoreApi source, ThemeSettings onChange) {

        return new QueueEvent(source, onChange);
    }

    @Override
    public QueueEvent get() {
        // Each call builds a new QueueEvent; a mismatched type fails at the cast.
        return provideThemeSource((CoreApi)coreApiProvider.get(), (ThemeSettings)themeSettingsProvider.get());
    }
}
