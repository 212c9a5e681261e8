package com.caldano.gritty.repository

import app.analytics.KeyValueLog
import app.analytics.PreferencesProvider
import android.content.SharedPreferences
import app.logging.AppLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.caldano.gritty.repository.models.Legal
import com.caldano.gritty.repository.models.MobileAppTab
import com.caldano.gritty.repository.models.TenantConfig

class TenantConfigRepository(
        private val preferenceHelper: PreferencesProvider,
        private val gson: Gson) {
    /**
     * These strings are the stored preference names, so renaming one stops existing installs from
     * reading the value already saved under it.
     */
    companion object {
        val schemaNameKey = "SchemaName"
        val brandNameKey = "BrandName"
        val brandUrlKey = "BrandUrl"
        val deferredOrdersTimeOffsetKey = "DeferredOrdersTimeOffset"
        val termsOfServiceKey = "TermsOfService"
        val privacyPolicyKey = "PrivacyPolicy"
        val californiaPrivacyPolicyKey = "CaliforniaPrivacyPolicy"
        val isNewsLetterSubscriptionEnabledKey = "IsNewsLetterSubscriptionEnabled"
        val isResearchOptInEnabledKey = "IsResearchOptInEnabled"
        val isSmsOptInEnabledKey = "IsSmsOptInEnabled"
        val emailMarketingOptInCopyKey = "EmailMarketingOptInCopy"
        val smsMarketingOptInCopyKey = "SmsMarketingOptInCopy"
        val isGuestEmailRequiredKey = "IsGuestEmailRequired"
        val limitAccountBalanceByLocationKey = "LimitAccountBalanceByLocation"
        val isForceLogoutDoneKey = "IsForceLogoutDone"
        val arePronounsEnabledKey = "ArePronounsEnabled"
        val isCustomClientAuthEnabledKey = "IsCustomClientAuthEnabled"
        val customClientAuthLogoutUrlKey = "CustomClientAuthLogoutUrl"
        val customClientCreateAccountUrlKey = "CustomClientCreateAccountUrl"
        val isMobileCheckInReminderEnabledKey = "IsMobileCheckInReminderEnabled"
        val maintenanceBannerEnabledKey = "MaintenanceBannerEnabled"
        val maintenanceBannerStartDateTimeKey = "MaintenanceBannerStartDateTime"
        val maintenanceBannerEndDateTimeKey = "MaintenanceBannerEndDateTime"
        val is7DayMaintenanceBannerClosedKey = "Is7DayMaintenanceBannerClosed"
        val is1DayMaintenanceBannerClosedKey = "Is1DayMaintenanceBannerClosed"
        val gamificationDataSavedTimeKey = "GamificationDataSavedTime"
        val gamificationKey = "Gamification"
        val isMobileCSATEnabledKey = "IsMobileCSATEnabled"
    }

    init {
        AppLogger.init()
    }

    /**
     * Missing entries stay null here, whereas getTenantConfig turns the same two keys into empty
     * strings.
     */
    fun getLegal(): Legal {
        AppLogger.debug()
        val prefs: SharedPreferences = preferenceHelper.openPreferences(preferenceHelper.configPrefsName)
        val termsOfService = prefs.getString(termsOfServiceKey, null)

        AppLogger.debug(message = KeyValueLog(termsOfServiceKey, termsOfService))
        val privacyPolicy = prefs.getString(privacyPolicyKey, null)

        AppLogger.debug(message = KeyValueLog(privacyPolicyKey, privacyPolicy))
        val legal = Legal(
                termsOfService,
                privacyPolicy)

        AppLogger.info { "legal=$legal" }
        return legal
    }

    /** The cached tenant config, read as a property by most screens. */
    val tenantConfig: TenantConfig
        @JvmName("tenantConfigProperty") get() = getTenantConfig()

    fun getTenantConfig(): TenantConfig {
        AppLogger.debug()
        var prefs: SharedPreferences = preferenceHelper.openPreferences(preferenceHelper.configPrefsName)
        // The tab list lives in a separate preferences file under its own key names, which must
        // match whatever writes it.
        val prefsFifth = preferenceHelper.openPreferences("FifthTabPersistence_REFERENCES_KEY")
        val schemaName = prefs.getString(schemaNameKey, null).also { AppLogger.debug(message = KeyValueLog(schemaNameKey, it)) } ?: ""
        val brandName = prefs.getString(brandNameKey, null).also { AppLogger.debug(message = KeyValueLog(brandNameKey, it)) } ?: ""
        val brandUrl = prefs.getString(brandUrlKey, null).also { AppLogger.debug(message = KeyValueLog(brandUrlKey, it)) } ?: ""
        // -1 is returned when no offset has been stored, so callers must treat it as "not set"
        // rather than as a real offset.
        val deferredOrdersTimeOffset = prefs.getInt(deferredOrdersTimeOffsetKey, -1).also { AppLogger.debug(message = KeyValueLog(deferredOrdersTimeOffsetKey, it)) }
        val termsOfService = prefs.getString(termsOfServiceKey, null).also { AppLogger.debug(message = KeyValueLog(termsOfServiceKey, it)) } ?: ""
        val privacyPolicy = prefs.getString(privacyPolicyKey, null).also { AppLogger.debug(message = KeyValueLog(privacyPolicyKey, it)) } ?: ""
        val californiaPrivacyPolicy = prefs.getString(californiaPrivacyPolicyKey, null).also { AppLogger.debug(message = KeyValueLog(californiaPrivacyPolicyKey, it)) } ?: ""
        val newSLetterSubscriptionEnabled = prefs.getBoolean(isNewsLetterSubscriptionEnabledKey, false).also { AppLogger.debug(message = KeyValueLog(isNewsLetterSubscriptionEnabledKey, it)) }
        val isResearchOptInEnabled = prefs.getBoolean(isResearchOptInEnabledKey, false).also { AppLogger.debug(message = KeyValueLog(isResearchOptInEnabledKey, it)) }
        val isSmsOptInEnabled = prefs.getBoolean(isSmsOptInEnabledKey, false).also { AppLogger.debug(message = KeyValueLog(isSmsOptInEnabledKey, it)) }
        // Unlike the strings above, the opt-in copy and the custom auth URLs below keep null when
        // absent instead of falling back to "".
        val emailMarketingOptInCopy = prefs.getString(emailMarketingOptInCopyKey, null).also { AppLogger.debug(message = KeyValueLog(emailMarketingOptInCopyKey, it)) }
        val smsMarketingOptInCopy = prefs.getString(smsMarketingOptInCopyKey, null).also { AppLogger.debug(message = KeyValueLog(smsMarketingOptInCopyKey, it)) }
        val isGuestEmailRequired = prefs.getBoolean(isGuestEmailRequiredKey, false).also { AppLogger.debug(message = KeyValueLog(isGuestEmailRequiredKey, it)) }
        val limitAccountBalanceByLocation = prefs.getBoolean(limitAccountBalanceByLocationKey, false).also { AppLogger.debug(message = KeyValueLog(limitAccountBalanceByLocationKey, it)) }

        val fifthTabStrings = prefsFifth.getString("FifthTabPersistence_SERIALIZER_KEY", null)

        AppLogger.debug(message = KeyValueLog("FifthTabPersistence_SERIALIZER_KEY", fifthTabStrings))
        val fifthTab: List<MobileAppTab>? = loadMobileAppTabs(fifthTabStrings)
        val arePronounsEnabled = prefs.getBoolean(arePronounsEnabledKey, false).also { AppLogger.debug(message = KeyValueLog(arePronounsEnabledKey, it)) }
        val isCustomClientAuthEnabled = prefs.getBoolean(isCustomClientAuthEnabledKey, false).also { AppLogger.debug(message = KeyValueLog(isCustomClientAuthEnabledKey, it)) }
        val customClientAuthLogoutUrl = prefs.getString(customClientAuthLogoutUrlKey, null).also { AppLogger.debug(message = KeyValueLog(customClientAuthLogoutUrlKey, it)) }
        val customClientCreateAccountUrl = prefs.getString(customClientCreateAccountUrlKey, null).also { AppLogger.debug(message = KeyValueLog(customClientCreateAccountUrlKey, it)) }
        val isMobileCheckInReminderEnabled = prefs.getBoolean(isMobileCheckInReminderEnabledKey, false).also { AppLogger.debug(message = KeyValueLog(isMobileCheckInReminderEnabledKey, it)) }
        val maintenanceBannerEnabled = prefs.getBoolean(maintenanceBannerEnabledKey, false).also { AppLogger.debug(message = KeyValueLog(maintenanceBannerEnabledKey, it)) }
        // Both banner times fall back to -1 when unset, so any window check must reject -1 before
        // comparing against a clock value.
        val maintenanceBannerStartDateTime = prefs.getLong(maintenanceBannerStartDateTimeKey, -1).also { AppLogger.debug(message = KeyValueLog(maintenanceBannerStartDateTimeKey, it)) }
        val maintenanceBannerEndDateTime = prefs.getLong(maintenanceBannerEndDateTimeKey, -1).also { AppLogger.debug(message = KeyValueLog(maintenanceBannerEndDateTimeKey, it)) }
        val isMobileCSATEnabled = prefs.getBoolean(isMobileCSATEnabledKey, false).also { AppLogger.debug(message = KeyValueLog(isMobileCSATEnabledKey, it)) }
        // Arguments are positional, so their order must track the TenantConfig constructor
        // exactly; the eighth is always passed as null here.
        val config = TenantConfig(
                schemaName,
                brandName,
                brandUrl,
                deferredOrdersTimeOffset,
                termsOfService,
                privacyPolicy,
                californiaPrivacyPolicy,
                "",
                newSLetterSubscriptionEnabled,
                isResearchOptInEnabled,
                isSmsOptInEnabled,
                emailMarketingOptInCopy,
                smsMarketingOptInCopy,
                isGuestEmailRequired,
                limitAccountBalanceByLocation,
                fifthTab,
                arePronounsEnabled,
                isCustomClientAuthEnabled,
                customClientAuthLogoutUrl,
                customClientCreateAccountUrl,
                isMobileCheckInReminderEnabled,
                maintenanceBannerEnabled,
                maintenanceBannerStartDateTime,
                maintenanceBannerEndDateTime,
                isMobileCSATEnabled)

        AppLogger.info{ "config=$config" }
        return config
    }

    /**
     * The stored value is a JSON array of strings, each of which is itself a JSON-encoded
     * MobileAppTab, so it is decoded twice.
     */
    private fun loadMobileAppTabs(fifthTabStrings: String?): List<MobileAppTab>? {
        AppLogger.debug { "fifthTabStrings=$fifthTabStrings" }
        // Kept outside the try so a failure midway still returns the tabs parsed so far.
        var list: MutableList<MobileAppTab>? = null
        return try {
            // Gson returns null for a null input string, so a missing value fails on the size
            // check below and ends in the catch, yielding null.
            val tabStrings = gson.fromJson<List<String>>(fifthTabStrings, MobileAppTabListType().type)
            // An empty array yields null rather than an empty list, so callers see "no tabs" the
            // same way as "nothing stored".
            if (tabStrings.size > 0) {
                list = ArrayList()
                for (activeTabString in tabStrings) {
                    val tab = gson.fromJson(activeTabString, MobileAppTab::class.java)
                    // Gson returns null for entries such as "null" or an empty string; those are
                    // skipped so one bad entry doesn't drop the rest.
                    if (tab == null) {
                        AppLogger.warn { "unexpected null MobileAppTab! activeTabString=$activeTabString" }
                    } else {
                        list.add(tab)
                    }
                }
                return list
            }
            null
        } catch (ex: Exception) {
            AppLogger.info { "(normal if not present) unable to loadMobileAppTabs for fifthTabStrings=$fifthTabStrings" }
            // Returns null if the outer array failed to parse, otherwise the tabs added before the
            // failing entry.
            list
        }
    }

    /**
     * The subclass keeps the List<String> type argument at runtime, which Gson needs because
     * generic types are otherwise erased.
     */
    private class MobileAppTabListType : TypeToken<List<String>>()
}
