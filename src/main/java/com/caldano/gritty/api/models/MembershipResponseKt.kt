/*
 * Turns membership API responses into repository Membership models. getUsageState builds a usage
 * state from a remaining count and a limit. toMembership uses it once for customer counts and once
 * for guest counts, and wraps each nullable date in a Joda DateTime. It also maps nested
 * signatures and billing cycles into their repository types and resolves status and cancel
 * eligibility through the model enums. toMembershipList applies toMembership to every entry in a
 * MembershipsResponse.
 */
@file:JvmName("MembershipResponseKt")

package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.BillingCycles
import com.caldano.gritty.repository.models.CancelMembershipEligibility
import com.caldano.gritty.repository.models.Membership
import com.caldano.gritty.repository.models.MembershipStatus
import com.caldano.gritty.repository.models.PurchaseSignature

import app.logging.AppLogger as Logger
import org.joda.time.DateTime

/**
 * Converts this nullable [remainingUsageCount] and nullable [usageLimit] to [Membership.Companion.UsageState]
 */
private fun getUsageState(
    remainingUsageCount: Int?,
    usageLimit: Int?
): Membership.Companion.UsageState {
    Logger.logCall()
    // A state is Limited only when both values are present. For example, remaining 3 with limit 10
    // gives Limited(3, 10). Remaining 3 with a null limit, or a null remaining count, falls
    // through to Unlimited.
    return remainingUsageCount?.let { remaining ->
        usageLimit?.let { limit ->
            Membership.Companion.UsageState.Limited(remaining, limit)
        } ?: Membership.Companion.UsageState.Unlimited
    } ?: Membership.Companion.UsageState.Unlimited
}

/**
 * Converts this [MembershipResponse] to [Membership] with safe-checking for required fields
 */
fun MembershipResponse.toMembership(): Membership {
    Logger.logCall()
    // The arguments are positional, so their order must match the Membership constructor. Swapping
    // two values of the same type would compile but assign the wrong fields. A null status reaches
    // MembershipStatus.fromValue as an empty string, together with startType.
    return Membership(
        commitmentLength,
        customerUsageLimit,
        getUsageState(remainingUsageCount, customerUsageLimit),
        endDate?.let(::DateTime),
        freezeEndDate?.let(::DateTime),
        freezeStartDate?.let(::DateTime),
        guestUsageLimit,
        getUsageState(guestRemainingUsageCount, guestUsageLimit),
        id,
        isActive,
        isChargeDeclined,
        name,
        nextChargeDate?.let(::DateTime),
        paymentInterval,
        paymentIntervalLength,
        penaltyFeeFailureDate?.let(::DateTime),
        purchaseDate?.let(::DateTime),
        purchaseLocation?.let { location ->
            if (location.name != null) {
                // The purchase location is kept only when it has a name; a nameless location
                // becomes null. It is converted together with its own region response.
                location.toLocation(location.regionResponse)
            } else null
        },
        remainingRenewalCount,
        renewalCount,
        renewalCurrency,
        renewalRate,
        renewalRateInclTax,
        shouldDisplayPriceIncludeTax,
        startDate?.let(::DateTime),
        startType,
        MembershipStatus.fromValue(status.orEmpty(), startType),
        productId,
        purchaseSignatures?.map { purchaseSignatureResponse ->
            PurchaseSignature(
                purchaseAgreementSignatureId = purchaseSignatureResponse.purchaseAgreementSignatureId,
                purchaseAgreementSignatureUrl = purchaseSignatureResponse.purchaseAgreementSignatureUrl,
                fulfillmentLocation = purchaseSignatureResponse.fulfillmentLocation,
                name = purchaseSignatureResponse.name,
                isSigned = purchaseSignatureResponse.isSigned,
                signedDateTime = purchaseSignatureResponse.signedDateTime,
                productName = purchaseSignatureResponse.productName
            )
        },
        billingCyclesResponse?.map { response ->
            BillingCycles(
                id = response.id,
                endDateTime = response.endDateTime.let(::DateTime),
                startDateTime = response.startDateTime.let(::DateTime)
            )
        },
        CancelMembershipEligibility.fromValue(clickToCancelEligibility),
        remainingCommitmentLength,
        commitmentEndDate,
        cancellationDateTime
    )
}

/**
 * Converts this [MembershipsResponse] to a [List] of [Membership]
 */
fun MembershipsResponse.toMembershipList(): List<Membership> {
    Logger.logCall()
    // Converts each result in its original order, so an empty results list gives an empty
    // membership list.
    return this.results.map { response ->
        Logger.logLazy { "map: MembershipResponse=$response" }
        response.toMembership()
    }
}
