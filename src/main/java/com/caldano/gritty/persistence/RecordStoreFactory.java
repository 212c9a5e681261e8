/*
 * Supplies SettingsHolder objects through Dagger's Factory. Each get() reads the three providers
 * kept by the constructor, casts their values to HomeLocationRepository, UserSettings and
 * TrackingPreferences, and passes them in that order to provideRecordStore, which builds a new
 * holder on every call.
 */
package com.caldano.gritty.persistence;

import app.preferences.HomeLocationRepository;
import app.preferences.TrackingPreferences;
import app.preferences.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecordStoreFactory implements Factory {
    private final Provider homeLocationRepositoryProvider;
    private final Provider preferencesProvider;
    private final Provider settingsStoreProvider;

    /**
     * Arguments are stored by position: source must supply the HomeLocationRepository, onChange
     * the UserSettings and accessor the TrackingPreferences, or get() throws ClassCastException.
     */
    public RecordStoreFactory(Provider source, Provider onChange, Provider accessor) {
        homeLocationRepositoryProvider = source;
        preferencesProvider = onChange;
        settingsStoreProvider = accessor;
    }

    public static RecordStoreFactory newInstance(Provider source, Provider onChange, Provider accessor) {
        return new RecordStoreFactory(source, onChange, accessor);
    }

    public static SettingsHolder provideRecordStore(HomeLocationRepository source, UserSettings onChange, TrackingPreferences accessor) {
        return new SettingsHolder(source, onChange, accessor);
    }

    @Override
    public SettingsHolder get() {
        return provideRecordStore((HomeLocationRepository)homeLocationRepositoryProvider.get(), (UserSettings)preferencesProvider.get(), (TrackingPreferences)settingsStoreProvider.get());
    }
}
