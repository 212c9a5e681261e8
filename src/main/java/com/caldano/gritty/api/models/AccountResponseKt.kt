/*
 * Converts API account and balance responses into the repository Account and AccountBalance
 * models, logging each conversion through AppLogger. toAccount builds the whole Account in one
 * pass: it calls isUserAMinor and toAccountBalance here, and it calls toLocation and toCreditCard
 * for nested parts. Nullable flags and counts get fixed defaults, and null entries in address,
 * card and balance lists are dropped.
 */
package com.caldano.gritty.api.models

import app.analytics.countYearsBetween
import app.analytics.formatCurrency
import app.analytics.parseDateTimeValue
import app.analytics.parseIsoDateTime
import app.logging.AppLogger
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.repository.models.AccountBalance
import org.joda.time.DateTime

/**
 * The home location is mapped only when both homeLocation and its regionResponse are non-null;
 * otherwise it stays null. Missing booleans become false and a missing class count becomes 0.
 */
fun AccountResponse.toAccount(): Account {
    AppLogger.logMethod()
    return Account(
        id = id,
        firstName = firstName,
        fullName = fullName,
        lastName = lastName,
        email = email,
        homeLocation = homeLocation?.regionResponse?.let { regionResponse ->
            homeLocation.toLocation(regionResponse)
        },
        joinDatetime = joinDatetime?.parseDateTimeValue(),
        formattedAddress = formattedAddress.filterNotNull(),
        addressLine1 = addressLineOne,
        addressLine2 = addressLineTwo,
        addressLine3 = addressLineThree,
        addressSortingCode = addressSortingCode,
        birthDate = birthDate,
        city = city,
        companyName = companyName,
        completedClassCount = completedClassCount ?: 0,
        country = country,
        emergencyContactEmail = emergencyContactEmail,
        emergencyContactName = emergencyContactName,
        emergencyContactPhone = emergencyContactPhone,
        emergencyContactRelationship = emergencyContactRelationship,
        gender = gender,
        isBalanceUsedForFees = isBalanceUsedForFees ?: false,
        isMarketingAllowed = isMarketingAllowed ?: false,
        isOptedInToSMS = isOptedInToSms ?: false,
        isWaiverSigned = isWaiverSigned,
        hasUnsignedWaivers = hasUnsignedWaivers,
        isUserAMinor = isUserAMinor(),
        phoneNumber = phoneNumber,
        postalCode = postalCode,
        stateProvince = stateProvince,
        creditCards = creditCards.mapNotNull { it?.toCreditCard() },
        accountBalances = accountBalance.mapNotNull { it?.toAccountBalance() },
        emailOptInCopy = emailOptInCopy,
        smsOptInCopy = smsOptInCopy,
        profileImage = profileImage,
        pronouns = pronouns,
        shouldRepromptForSms = shouldRepromptForSms,
        upcomingBookingNotificationDateTime = upcomingBookingNotificationDateTime,
    )
}

fun AccountResponse.isUserAMinor(): Boolean {
    AppLogger.logMethod()
    // The birth date is parsed and compared with the current time. A year count of 13 or less
    // marks a minor, so 13 gives true and 14 gives false. A missing birthDate gives false.
    return birthDate?.let { date ->
        date.parseIsoDateTime()
            .countYearsBetween(DateTime()) <= 13
    } ?: false
}

fun AccountBalanceResponse.toAccountBalance(): AccountBalance {
    AppLogger.logMethod()
    // A null amount becomes 0.0. The same value feeds both the raw amount and the formatted total,
    // so a missing amount still produces a formatted zero in that currency.
    val balance = amount ?: 0.0
    return AccountBalance(
        amount = balance,
        currency = currency,
        amountTotal = balance
            .formatCurrency(currency),
    )
}
