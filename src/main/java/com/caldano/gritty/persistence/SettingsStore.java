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
