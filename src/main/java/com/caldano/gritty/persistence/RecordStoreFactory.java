package com.caldano.gritty.persistence;

import app.preferences.HomeLocationRepository;
import app.preferences.TrackingPreferences;
import app.preferences.UserSettings;

import x8.e_2;
import x8.j_2;

public final class RecordStoreFactory implements e_2 {
    private final j_2 homeLocationRepositoryProvider;
    private final j_2 preferencesProvider;
    private final j_2 settingsStoreProvider;

    /**
     * Position decides use: the first argument becomes the HomeLocationRepository, the second the
     * UserSettings, the third the TrackingPreferences.
     */
    public RecordStoreFactory(j_2 source, j_2 onChange, j_2 accessor) {
        homeLocationRepositoryProvider = source;
        preferencesProvider = onChange;
        settingsStoreProvider = accessor;
    }

    public static RecordStoreFactory newInstance(j_2 source, j_2 onChange, j_2 accessor) {
        return new RecordStoreFactory(source, onChange, accessor);
    }

    public static SettingsHolder provideRecordStore(HomeLocationRepository source, UserSettings onChange, TrackingPreferences accessor) {
        return new SettingsHolder(source, onChange, accessor);
    }

    @Override
    public SettingsHolder get() {
        // Builds a new SettingsHolder on every call. A value of the wrong type throws
        // ClassCastException at its cast.
        return provideRecordStore((HomeLocationRepository)homeLocationRepositoryProvider.get(), (UserSettings)preferencesProvider.get(), (TrackingPreferences)settingsStoreProvider.get());
    }
}
