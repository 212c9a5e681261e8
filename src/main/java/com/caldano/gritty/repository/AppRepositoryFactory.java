/*
 * Builds AccountRepository objects from ten dependencies. The constructor, or newInstance, keeps
 * ten providers. get() reads each one, casts its value to the expected type and hands all ten to
 * provideAppRepository, which passes them unchanged and in the same order to the AccountRepository
 * constructor. Nothing is cached, so every get() call returns a new repository, and a provider
 * holding the wrong type fails there with ClassCastException.
 */
package com.caldano.gritty.repository;

import android.content.Context;
import android.content.res.Resources;

import app.analytics.MixpanelTracker;
import app.api.AppConfigService;
import app.api.MarianaService;
import app.api.TrackingConsentService;
import app.featureflags.FeatureFlagStore;

import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppRepositoryFactory implements Factory {
    private final Provider contextProvider;
    private final Provider appConfigServiceProvider;
    private final Provider coreApiProvider;
    private final Provider trackingConsentServiceProvider;
    private final Provider settingsHolderProvider;
    private final Provider resourcesProvider;
    private final Provider themeSettingsProvider;
    private final Provider appDatabaseProvider;
    private final Provider mixpanelTrackerProvider;
    private final Provider featureFlagStoreProvider;

    /**
     * Binding is purely by position, and several parameter names do not match their types. The
     * order must be Context, AppConfigService, MarianaService, TrackingConsentService,
     * SettingsHolder, Resources, ThemeSettings, AppDatabase, MixpanelTracker, FeatureFlagStore, so
     * appPreferences fills the MixpanelTracker slot and analyticsManager the FeatureFlagStore
     * slot.
     */
    public AppRepositoryFactory(
      Provider context, Provider source, Provider remote, Provider local, Provider source1, Provider resources, Provider themeSettings, Provider appDatabase, Provider appPreferences, Provider analyticsManager
    ) {
        contextProvider = context;
        appConfigServiceProvider = source;
        coreApiProvider = remote;
        trackingConsentServiceProvider = local;
        settingsHolderProvider = source1;
        resourcesProvider = resources;
        themeSettingsProvider = themeSettings;
        appDatabaseProvider = appDatabase;
        mixpanelTrackerProvider = appPreferences;
        featureFlagStoreProvider = analyticsManager;
    }

    @Override
    public AccountRepository get() {
        // Every provider is queried on each call, in constructor order.
        return provideAppRepository((Context)contextProvider.get(), (AppConfigService)appConfigServiceProvider.get(), (MarianaService)coreApiProvider.get(), (TrackingConsentService)trackingConsentServiceProvider.get(),
          (SettingsHolder)settingsHolderProvider.get(), (Resources)resourcesProvider.get(), (ThemeSettings)themeSettingsProvider.get(), (AppDatabase)appDatabaseProvider.get(), (MixpanelTracker) mixpanelTrackerProvider.get(), (FeatureFlagStore)featureFlagStoreProvider.get());
    }

    public static AppRepositoryFactory newInstance(Provider context, Provider source, Provider remote, Provider local, Provider source1, Provider resources, Provider themeSettings, Provider appDatabase, Provider appPreferences, Provider analyticsManager) {
        return new AppRepositoryFactory(context, source, remote,  local, source1, resources, themeSettings, appDatabase, appPreferences, analyticsManager);
    }

    /**
     * Needs no provider: it forwards its ten arguments straight to the AccountRepository
     * constructor.
     */
    public static AccountRepository provideAppRepository(Context context, AppConfigService source, MarianaService remote, TrackingConsentService local, SettingsHolder source1, Resources resources, ThemeSettings themeSettings, AppDatabase appDatabase, MixpanelTracker appPreferences, FeatureFlagStore analyticsManager) {

        return new AccountRepository(context, source, remote, local, source1, resources, themeSettings, appDatabase, appPreferences, analyticsManager);
    }
}
