package com.caldano.gritty.repository;

import android.content.Context;
import android.content.res.Resources;

import app.analytics.MixpanelTracker;
import app.api.AppConfigService;
import api.CoreApi;
import app.api.TrackingConsentService;
import app.featureflags.FeatureFlagStore;

import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.room.AppDatabase;

import x8.e_2;
import x8.j_2;

public final class AppRepositoryFactory implements e_2 {
    private final j_2 contextProvider;
    private final j_2 appConfigServiceProvider;
    private final j_2 coreApiProvider;
    private final j_2 trackingConsentServiceProvider;
    private final j_2 settingsHolderProvider;
    private final j_2 resourcesProvider;
    private final j_2 themeSettingsProvider;
    private final j_2 appDatabaseProvider;
    private final j_2 mixpanelTrackerProvider;
    private final j_2 featureFlagStoreProvider;

    /**
     * Fields are assigned by position, not by parameter name: local becomes the
     * TrackingConsentService, appPreferences the MixpanelTracker, and analyticsManager the
     * FeatureFlagStore. All ten parameters share one type, so a swapped argument still compiles
     * and only fails at a cast in get.
     */
    public AppRepositoryFactory(
      j_2 context, j_2 source, j_2 remote, j_2 local, j_2 source1, j_2 resources, j_2 themeSettings, j_2 appDatabase, j_2 appPreferences, j_2 analyticsManager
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
        // Java evaluates these ten get calls left to right, all before AccountRepository is
        // constructed. A wrong type throws ClassCastException at the first mismatched cast.
        return provideAppRepository((Context)contextProvider.get(), (AppConfigService)appConfigServiceProvider.get(), (CoreApi)coreApiProvider.get(), (TrackingConsentService)trackingConsentServiceProvider.get(),
          (SettingsHolder)settingsHolderProvider.get(), (Resources)resourcesProvider.get(), (ThemeSettings)themeSettingsProvider.get(), (AppDatabase)appDatabaseProvider.get(), (MixpanelTracker) mixpanelTrackerProvider.get(), (FeatureFlagStore)featureFlagStoreProvider.get());
    }

    /**
     * Must keep the same parameter order as the constructor.
     */
    public static AppRepositoryFactory newInstance(j_2 context, j_2 source, j_2 remote, j_2 local, j_2 source1, j_2 resources, j_2 themeSettings, j_2 appDatabase, j_2 appPreferences, j_2 analyticsManager) {
        return new AppRepositoryFactory(context, source, remote,  local, source1, resources, themeSettings, appDatabase, appPreferences, analyticsManager);
    }

    public static AccountRepository provideAppRepository(Context context, AppConfigService source, CoreApi remote, TrackingConsentService local, SettingsHolder source1, Resources resources, ThemeSettings themeSettings, AppDatabase appDatabase, MixpanelTracker appPreferences, FeatureFlagStore analyticsManager) {

        // Each call creates a new AccountRepository.
        return new AccountRepository(context, source, remote, local, source1, resources, themeSettings, appDatabase, appPreferences, analyticsManager);
    }
}
