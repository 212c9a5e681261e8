package com.caldano.gritty.persistence;

import com.caldano.gritty.repository.models.MobileAppTab;

import java.util.List;

public interface SettingsStore {
    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * cache.
     */
    SettingsCache cache = SettingsCache.INSTANCE;

    String getToken();
    boolean isSignedIn();
    String getLocale();
    void setVersion(int version);
    String getUserName();
    void clear();
    List<MobileAppTab> getPendingItems();
    void setPendingItems(List<MobileAppTab> items);
    int getVersion();
    boolean isFirstLaunch();
    boolean isEnabled();

    /*
     * The fifth-tab store under the names the tab bar, the fifth tab and its chooser read it by:
     * isSignedIn says a fifth tab is set, isEnabled that it failed and is hidden, getVersion is the
     * number of integrations, setVersion selects one, getToken and getUserName are the selected
     * one's URL and icon, getLocale its name, and isFirstLaunch resets the store.
     */
    default boolean isVersionSet() {
        return isSignedIn();
    }

    default boolean isActive() {
        return isSignedIn();
    }

    default boolean isHiddenTab() {
        return isEnabled();
    }

    default int getFifthTabVersion() {
        return getVersion();
    }

    default int getNumberOfTabs() {
        return getVersion();
    }

    default int tabCount() {
        return getVersion();
    }

    default int getActiveTabIntegrationCount() {
        return getVersion();
    }

    default String getActiveIntegration() {
        return getLocale();
    }

    default String getIcon() {
        return getUserName();
    }

    default String getUrl() {
        return getToken();
    }

    default void selectTab(int index) {
        setVersion(index);
    }

    default Integer getActiveTabIntegrationIndex() {
        return cache.getVersion();
    }

    default void setActiveTabIntegrationIndex(Integer index) {
        setVersion(index);
    }

    default boolean reset() {
        return isFirstLaunch();
    }

    /** The selected integration's index, kept in memory only (null: none selected). */
    static Integer getActiveTabIndex() {
        return cache.getVersion();
    }

    static void setActiveTabIndex(Integer index) {
        cache.setVersion(index);
    }

    public final class SettingsCache {
        static final SettingsCache INSTANCE = new SettingsCache();

        /**
         * Static and volatile: a value set from one thread is seen by later reads on any thread.
         * Each getter returns null until its setter runs.
         */
        private static volatile Integer userId;
        private static volatile Integer version;
        private static volatile String locale;

        private SettingsCache() {
        }

        public final Integer getVersion() {
            return version;
        }

        public final String getLocale() {
            return locale;
        }

        public final Integer getUserId() {
            return userId;
        }

        public final void setVersion(Integer version) {
            SettingsCache.version = version;
        }

        public final void setLocale(String locale) {
            SettingsCache.locale = locale;
        }

        public final void setUserId(Integer userId) {
            SettingsCache.userId = userId;
        }
    }
}
