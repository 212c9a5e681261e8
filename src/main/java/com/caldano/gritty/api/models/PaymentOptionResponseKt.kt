/*
 * Converts API payment option responses into repository models and derives a transaction id from
 * them. toPaymentOptions sends each guest and user response through toPaymentOption, which passes
 * the fields by position and converts any nested credit and membership with toCredit and
 * toMembership. toTransactionId then reads the converted PaymentOption.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.caldano.gritty.repository.models.PaymentOption
import com.caldano.gritty.repository.models.PaymentOptions

fun PaymentOptionsResponse.toPaymentOptions(): PaymentOptions {
    AppLogger.trace()
    // user options are mapped (and logged) before guest options
    val userOptions = userPaymentOptions.map {
        AppLogger.debug { "map: user PaymetOptionResponse=$it" }
        it.toPaymentOption()
    }
    // Guest options are passed first and user options second to the PaymentOptions constructor,
    // whatever order they are mapped in.
    return PaymentOptions(
            guestPaymentOptions.map {
                AppLogger.debug { "map: guest PaymetOptionResponse=$it" }
                it.toPaymentOption()
            },
            userOptions
    )
}

fun PaymentOptionResponse.toPaymentOption(): PaymentOption {
    AppLogger.trace()
    return PaymentOption(
            id,
            name,
            description,
            description_status,
            description_date,
            errorMessage,
            creditPayment?.toCredit(),
            membershipPayment?.toMembership()
    )
}

fun PaymentOption.toTransactionId(): String? {
    AppLogger.trace()
    // Membership takes priority over credit: if membership is set but its billing cycles are null
    // or empty, the result is null even when credit exists.
    return when {
        membership != null -> membership.billingCycles?.firstOrNull()?.id
        credit != null -> credit.id
        else -> null
    }
}
