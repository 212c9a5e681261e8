/*
 * Converts the tenant configuration response into the repository's TenantConfig, turning missing
 * strings into empty ones, defaulting the deferred-order offset and keeping only active mobile
 * tabs. toTenantConfig is the entry point: it filters tabs on isActive, then passes them through
 * toMobileAppTabList, which calls toMobileAppTab for each entry.
 */
package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.MobileAppTab
import com.caldano.gritty.repository.models.TenantConfig
import app.analytics.parseIsoDateTime
import java.time.LocalDateTime
import java.time.ZoneId
import app.logging.AppLogger as Logger
/**
 * Parses an ISO local date-time without an offset, places it in the device's default zone and
 * returns epoch milliseconds; malformed text throws DateTimeParseException.
 */
private fun String.toMillis(): Long {
    Logger.logEntry()
    return LocalDateTime.parse(this)
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()
}

fun MobileAppTabsResponse.toMobileAppTab(): MobileAppTab {
    Logger.logEntry()
    return MobileAppTab(
        isActive = isActive,
        pageName = pageName,
        pageUrl = pageUrl,
        tabName = tabName,
        icon = icon
    )
}

/**
 * Returns null both for a null list and for an empty one, so callers see a single absent state.
 */
private fun List<MobileAppTabsResponse>?.toMobileAppTabList(): List<MobileAppTab>? {
    Logger.logEntry()
    return this?.map { it.toMobileAppTab() }
        ?.takeIf { it.isNotEmpty() }
}

fun TenantConfigResponse.toTenantConfig(): TenantConfig {
    Logger.logEntry()
    // Comparing with true drops both false and null flags; a null mobileAppTabs stays null through
    // the safe call.
    val activeMobileAppTabs = mobileAppTabs
        ?.filter { it.isActive == true }
    // A missing deferred-order offset falls back to 60, and balance limiting is on when either the
    // complimentary or the cash-backed location flag is set.
    return TenantConfig(
        schemaName = this.schemaName.orEmpty(),
        brandName = this.brandName.orEmpty(),
        brandUrl = brandUrl.orEmpty(),
        deferredOrdersTimeOffset = this.processDeferredOrdersOffset ?: 60,
        termsOfService = termsOfService.orEmpty(),
        privacyPolicy = privacyPolicy.orEmpty(),
        californiaPrivacyPolicy = californiaPrivacyPolicy.orEmpty(),
        internalAdsFirstRedirectUrl = internalAds.filterNotNull().toFirstRedirectUrl(),
        isNewsLetterSubscriptionEnabled = isNewsLetterSubscriptionEnabled,
        isResearchOptInEnabled = isResearchOptInEnabled,
        isSmsOptInEnabled = isSmsOptInEnabled,
        emailMarketingOptInCopy = emailMarketingOptInCopy,
        smsMarketingOptInCopy = smsMarketingOptInCopy,
        isGuestEmailRequired = isGuestEmailRequired,
        limitAccountBalanceByLocation = limitComplimentaryAccountBalanceByLocationEnabled ||
            limitCashBackedAccountBalanceByLocationEnabled,
        mobileAppTabs = activeMobileAppTabs.toMobileAppTabList(),
        arePronounsEnabled = arePronounsEnabled,
        isCustomClientAuthEnabled = isCustomClientAuthEnabled,
        customClientAuthLogoutUrl = customClientAuthLogoutUrl,
        customClientCreateAccountUrl = customClientCreateAccountUrl,
        isMobileCheckInReminderEnabled = isMobileCheckInReminderEnabled,
        maintenanceWindowBannerEnabled = maintenanceWindowBannerEnabled,
        maintenanceWindowBannerStartDateTime = maintenanceWindowBannerStartDateTime.parseIsoDateTime().millis,
        maintenanceWindowBannerEndDateTime = maintenanceWindowBannerEndDateTime.parseIsoDateTime().millis,
        isMobileCSATEnabled = isMobileCSATEnabled
    )
}
