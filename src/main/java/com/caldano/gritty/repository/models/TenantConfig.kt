/*
 * Holds one tenant's settings as an immutable data class: branding and legal text, marketing
 * opt-in flags and copy, guest and account rules, mobile tabs, custom client auth URLs and a
 * maintenance banner window.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
/**
 * Only internalAdsFirstRedirectUrl has a default, so callers must pass every other value; the
 * nullable fields may be left null.
 */
data class TenantConfig(
    val schemaName: String,
    val brandName: String,
    val brandUrl: String,
    val deferredOrdersTimeOffset: Int,
    val termsOfService: String,
    val privacyPolicy: String,
    val californiaPrivacyPolicy: String,
    val internalAdsFirstRedirectUrl: String = "",
    val isNewsLetterSubscriptionEnabled: Boolean,
    val isResearchOptInEnabled: Boolean,
    val isSmsOptInEnabled: Boolean,
    val emailMarketingOptInCopy: String?,
    val smsMarketingOptInCopy: String?,
    val isGuestEmailRequired: Boolean,
    val limitAccountBalanceByLocation: Boolean,
    val mobileAppTabs: List<MobileAppTab>?,
    val arePronounsEnabled: Boolean,
    val isCustomClientAuthEnabled: Boolean,
    val customClientAuthLogoutUrl: String?,
    val customClientCreateAccountUrl: String?,
    val isMobileCheckInReminderEnabled: Boolean,
    val maintenanceWindowBannerEnabled: Boolean,
    val maintenanceWindowBannerStartDateTime: Long,
    val maintenanceWindowBannerEndDateTime: Long,
    val isMobileCSATEnabled: Boolean
) {
    init {
        // Runs on every construction, including each copy() call, since copy() goes through the
        // primary constructor.
        AppLogger.log()
    }
}
