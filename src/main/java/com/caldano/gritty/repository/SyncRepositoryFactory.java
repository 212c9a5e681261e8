package com.caldano.gritty.repository;

import app.analytics.PreferencesProvider;

import com.google.gson.Gson;

import x8.e_2;
import x8.j_2;

public final class SyncRepositoryFactory implements e_2 {
    private final j_2 preferencesProvider;
    private final j_2 gsonProvider;

    /**
     * The first argument must yield a PreferencesProvider and the second a Gson, matching the
     * order of provideSyncRepository.
     */
    public SyncRepositoryFactory(j_2 source, j_2 onChange) {
        preferencesProvider = source;
        gsonProvider = onChange;
    }

    public static SyncRepositoryFactory newInstance(j_2 source, j_2 onChange) {
        return new SyncRepositoryFactory(source, onChange);
    }

    public static TenantConfigRepository provideSyncRepository(PreferencesProvider onChange, Gson accessor) {
        return new TenantConfigRepository(onChange, accessor);
    }

    @Override
    public TenantConfigRepository get() {
        // Each call builds a new TenantConfigRepository.
        return provideSyncRepository((PreferencesProvider)preferencesProvider.get(), (Gson)gsonProvider.get());
    }

}
