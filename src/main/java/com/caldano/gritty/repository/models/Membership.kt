/*
 * Holds one membership's details as an immutable value that Android can pass between components in
 * a Parcel. Customer and guest usage are each a sealed UsageState, either Unlimited or Limited
 * with a remaining count and a limit. Each construction of a membership or a usage state calls
 * AppLogger.log() from its init block.
 */
package com.caldano.gritty.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger
import org.joda.time.DateTime

/**
 * Parcelize builds the parcel writer and CREATOR from the constructor properties, so each property
 * type must be one it can write.
 */
@Parcelize
data class Membership(
    val commitmentLength: Int?,
    val customerUsageLimit: Int?,
    val customerUsageState: UsageState,
    val endDate: DateTime?,
    val freezeEndDate: DateTime?,
    val freezeStartDate: DateTime?,
    val guestUsageLimit: Int?,
    val guestUsageState: UsageState,
    val id: String,
    val isActive: Boolean?,
    val isChargeDeclined: Boolean?,
    val name: String?,
    val nextChargeDate: DateTime?,
    val paymentInterval: String?,
    val paymentIntervalLength: Int?,
    val penaltyFeeFailureDate: DateTime?,
    val purchaseDate: DateTime?,
    val purchaseLocation: Location?,
    val remainingRenewalCount: Int?,
    val renewalCount: Int?,
    val renewalCurrency: String?,
    val renewalRate: Float?,
    val renewalRateInclTax: Float?,
    val shouldDisplayPriceIncludeTax: Boolean?,
    val startDate: DateTime?,
    val startType: String?,
    val status: MembershipStatus,
    val productId: String?,
    val purchaseSignatures: List<PurchaseSignature>?,
    val billingCycles: List<BillingCycles>?,
    val clickToCancelEligibility: CancelMembershipEligibility?,
    val remainingCommitmentLength: Int?,
    val commitmentEndDate: String?,
    val cancellationDateTime: String?
) : Parcelable {
    /**
     * Also runs when the CREATOR rebuilds an instance from a parcel.
     */
    init {
        AppLogger.log()
    }

    companion object {
        /**
         * Being sealed, a when over Unlimited and Limited covers every case without an else
         * branch.
         */
        sealed class UsageState : Parcelable {
            init {
                AppLogger.log()
            }

            /**
             * Parcelize restores this same single instance, and its init runs only once, on first
             * use.
             */
            @Parcelize
            object Unlimited : UsageState() {
                init {
                    AppLogger.log()
                }
            }

            /**
             * For example, Limited(3, 10) reads as 3 of 10 uses left; the constructor accepts any
             * pair of ints.
             */
            @Parcelize
            data class Limited(val remaining: Int, val limit: Int) : UsageState() {
                init {
                    AppLogger.log()
                }
            }
        }
    }
}
