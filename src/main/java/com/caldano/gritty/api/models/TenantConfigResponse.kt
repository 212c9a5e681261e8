package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Each JSON key is paired with its property by the c_2 annotation. internalAds is never null but
 * may hold null entries, so readers must skip them. mobileAppTabs is nullable, so absent and empty
 * both need handling. The maintenance window datetimes stay raw strings and are not parsed here.
 */
data class TenantConfigResponse(
    @c_2("schema_name") val schemaName: String?,
    @c_2("brand_name") val brandName: String?,
    @c_2("brand_url") val brandUrl: String?,
    @c_2("process_deferred_orders_offset") val processDeferredOrdersOffset: Int?,
    @c_2("terms_of_service") val termsOfService: String?,
    @c_2("privacy_policy") val privacyPolicy: String?,
    @c_2("california_privacy_policy") val californiaPrivacyPolicy: String?,
    @c_2("internal_ads") val internalAds: List<OneAdvertisementResponse?>,
    @c_2("is_pre_checked_newsletter_subscription_enabled") val isNewsLetterSubscriptionEnabled: Boolean,
    @c_2("is_research_opt_in_enabled") val isResearchOptInEnabled: Boolean,
    @c_2("is_sms_opt_in_enabled") val isSmsOptInEnabled: Boolean,
    @c_2("email_marketing_opt_in_copy") val emailMarketingOptInCopy: String,
    @c_2("sms_marketing_opt_in_copy") val smsMarketingOptInCopy: String,
    @c_2("is_guest_email_required") val isGuestEmailRequired: Boolean,
    @c_2("limit_complimentary_account_balance_by_location_enabled") val limitComplimentaryAccountBalanceByLocationEnabled: Boolean,
    @c_2("limit_cash_backed_account_balance_by_location_enabled") val limitCashBackedAccountBalanceByLocationEnabled: Boolean,
    @c_2("mobile_app_tabs") val mobileAppTabs: List<MobileAppTabsResponse>?,
    @c_2("are_pronouns_enabled") val arePronounsEnabled: Boolean,
    @c_2("is_custom_client_auth_enabled") val isCustomClientAuthEnabled: Boolean,
    @c_2("custom_client_openid_connect_auth_server_logout") val customClientAuthLogoutUrl: String?,
    @c_2("custom_client_openid_connect_optional_create_account_endpoint") val customClientCreateAccountUrl: String?,
    @c_2("is_mobile_check_in_reminder_enabled") val isMobileCheckInReminderEnabled: Boolean,
    @c_2("maintenance_window_banner_enabled") val maintenanceWindowBannerEnabled: Boolean,
    @c_2("maintenance_window_banner_start_datetime") val maintenanceWindowBannerStartDateTime: String,
    @c_2("maintenance_window_banner_end_datetime") val maintenanceWindowBannerEndDateTime: String,
    @c_2("is_mobile_csat_enabled") val isMobileCSATEnabled: Boolean,
) {
    // Runs on every construction, including each copy() of this data class.
    init {
        AppLogger.log()
    }
}
