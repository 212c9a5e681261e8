/*
 * Models the tenant configuration payload as an immutable Kotlin data class that Gson fills from
 * JSON, one property per key. Nullable types mark keys the server may omit or send as null, while
 * non-null types let Kotlin callers read values without null checks. The init block runs on each
 * constructor call and passes nothing to the logger.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Each JSON key is paired with its property by the SerializedName annotation. internalAds is never null but
 * may hold null entries, so readers must skip them. mobileAppTabs is nullable, so absent and empty
 * both need handling. The maintenance window datetimes stay raw strings and are not parsed here.
 */
data class TenantConfigResponse(
    @SerializedName("schema_name") val schemaName: String?,
    @SerializedName("brand_name") val brandName: String?,
    @SerializedName("brand_url") val brandUrl: String?,
    @SerializedName("process_deferred_orders_offset") val processDeferredOrdersOffset: Int?,
    @SerializedName("terms_of_service") val termsOfService: String?,
    @SerializedName("privacy_policy") val privacyPolicy: String?,
    @SerializedName("california_privacy_policy") val californiaPrivacyPolicy: String?,
    @SerializedName("internal_ads") val internalAds: List<OneAdvertisementResponse?>,
    @SerializedName("is_pre_checked_newsletter_subscription_enabled") val isNewsLetterSubscriptionEnabled: Boolean,
    @SerializedName("is_research_opt_in_enabled") val isResearchOptInEnabled: Boolean,
    @SerializedName("is_sms_opt_in_enabled") val isSmsOptInEnabled: Boolean,
    @SerializedName("email_marketing_opt_in_copy") val emailMarketingOptInCopy: String,
    @SerializedName("sms_marketing_opt_in_copy") val smsMarketingOptInCopy: String,
    @SerializedName("is_guest_email_required") val isGuestEmailRequired: Boolean,
    @SerializedName("limit_complimentary_account_balance_by_location_enabled") val limitComplimentaryAccountBalanceByLocationEnabled: Boolean,
    @SerializedName("limit_cash_backed_account_balance_by_location_enabled") val limitCashBackedAccountBalanceByLocationEnabled: Boolean,
    @SerializedName("mobile_app_tabs") val mobileAppTabs: List<MobileAppTabsResponse>?,
    @SerializedName("are_pronouns_enabled") val arePronounsEnabled: Boolean,
    @SerializedName("is_custom_client_auth_enabled") val isCustomClientAuthEnabled: Boolean,
    @SerializedName("custom_client_openid_connect_auth_server_logout") val customClientAuthLogoutUrl: String?,
    @SerializedName("custom_client_openid_connect_optional_create_account_endpoint") val customClientCreateAccountUrl: String?,
    @SerializedName("is_mobile_check_in_reminder_enabled") val isMobileCheckInReminderEnabled: Boolean,
    @SerializedName("maintenance_window_banner_enabled") val maintenanceWindowBannerEnabled: Boolean,
    @SerializedName("maintenance_window_banner_start_datetime") val maintenanceWindowBannerStartDateTime: String,
    @SerializedName("maintenance_window_banner_end_datetime") val maintenanceWindowBannerEndDateTime: String,
    @SerializedName("is_mobile_csat_enabled") val isMobileCSATEnabled: Boolean,
) {
    // This class has no no-argument constructor, so unless an instance creator is registered, Gson
    // allocates the object without running the constructor. In that case this block is skipped,
    // and non-null properties such as emailMarketingOptInCopy can still be null when their key is
    // missing.
    init {
        // The call takes no arguments, so no property of this response reaches the log from here;
        // it runs once per constructor call.
        AppLogger.log()
    }
}
