/*
 * Creates TenantConfigRepository objects from a PreferencesProvider and a Gson instance, read from
 * two providers on each get(). provideSyncRepository does the construction and keeps the same
 * argument order, preferences first.
 */
package com.caldano.gritty.repository;

import app.analytics.PreferencesProvider;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SyncRepositoryFactory implements Factory {
    private final Provider preferencesProvider;
    private final Provider gsonProvider;

    /**
     * source must supply the PreferencesProvider and onChange the Gson. Swapping them still
     * compiles but fails at the casts in get().
     */
    public SyncRepositoryFactory(Provider source, Provider onChange) {
        preferencesProvider = source;
        gsonProvider = onChange;
    }

    public static SyncRepositoryFactory newInstance(Provider source, Provider onChange) {
        return new SyncRepositoryFactory(source, onChange);
    }

    public static TenantConfigRepository provideSyncRepository(PreferencesProvider onChange, Gson accessor) {
        return new TenantConfigRepository(onChange, accessor);
    }

    @Override
    public TenantConfigRepository get() {
        return provideSyncRepository((PreferencesProvider)preferencesProvider.get(), (Gson)gsonProvider.get());
    }

}
