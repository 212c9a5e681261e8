/*
 * Holds one membership record as parsed from JSON by Gson, with each snake_case key mapped to a
 * camelCase property through @SerializedName. The nested purchase location, purchase signatures
 * and billing cycles are read into their own response types. Dates, status, interval and currency
 * stay as raw strings, and no parsing or checking happens here.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
/**
 * Every property except id is nullable, so an absent or null JSON key simply leaves that property
 * null. Callers must null-check each field before use.
 */
data class MembershipResponse(
    @SerializedName("commitment_length")
    val commitmentLength: Int?,
    @SerializedName("customer_usage_limit")
    val customerUsageLimit: Int?,
    @SerializedName("end_date")
    val endDate: String?,
    @SerializedName("freeze_end_date")
    val freezeEndDate: String?,
    @SerializedName("freeze_start_date")
    val freezeStartDate: String?,
    @SerializedName("guest_remaining_usage_count")
    val guestRemainingUsageCount: Int?,
    @SerializedName("guest_usage_limit")
    val guestUsageLimit: Int?,
    @SerializedName("id")
    val id: String,
    @SerializedName("is_active")
    val isActive: Boolean?,
    @SerializedName("is_charge_declined")
    val isChargeDeclined: Boolean?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("next_charge_date")
    val nextChargeDate: String?,
    @SerializedName("payment_interval")
    val paymentInterval: String?,
    @SerializedName("payment_interval_length")
    val paymentIntervalLength: Int?,
    @SerializedName("penalty_fee_failure_date")
    val penaltyFeeFailureDate: String?,
    @SerializedName("purchase_date")
    val purchaseDate: String?,
    @SerializedName("purchase_location")
    val purchaseLocation: LocationResponse?,
    @SerializedName("remaining_renewal_count")
    val remainingRenewalCount: Int?,
    @SerializedName("remaining_usage_count")
    val remainingUsageCount: Int?,
    @SerializedName("renewal_count")
    val renewalCount: Int?,
    @SerializedName("renewal_currency")
    val renewalCurrency: String?,
    @SerializedName("renewal_rate")
    val renewalRate: Float?,
    @SerializedName("renewal_rate_incl_tax")
    val renewalRateInclTax: Float?,
    @SerializedName("should_display_price_include_tax")
    val shouldDisplayPriceIncludeTax: Boolean?,
    @SerializedName("start_date")
    val startDate: String?,
    @SerializedName("start_type")
    val startType: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("product_id")
    val productId: String?,
    @SerializedName("purchase_signatures")
    val purchaseSignatures: List<PurchaseSignatureResponse>?,
    @SerializedName("billing_cycles")
    val billingCyclesResponse: List<BillingCyclesResponse>?,
    @SerializedName("click_to_cancel_eligibility")
    val clickToCancelEligibility: String?,
    @SerializedName("remaining_commitment_length")
    val remainingCommitmentLength: Int?,
    @SerializedName("commitment_end_date")
    val commitmentEndDate: String?,
    @SerializedName("cancellation_datetime")
    val cancellationDateTime: String?
) {
    // Runs on each ordinary constructor call. Gson may build an instance without calling the
    // constructor when the class has no no-arg constructor, which is the case here because no
    // parameter has a default. In that case this block does not run, and id is not checked for
    // null.
    init {
        Logger.log()
    }
}
