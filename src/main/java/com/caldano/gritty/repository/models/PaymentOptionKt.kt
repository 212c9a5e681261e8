/*
 * Builds a display string from a payment option's name plus a localized expiring-soon note and the
 * short-formatted expiration date.
 */
@file:JvmName("PaymentOptionKt")

package com.caldano.gritty.repository.models

import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import app.logging.AppLogger
import app.analytics.formatShortDate

fun PaymentOption.nameAndExpirationString(): String {
    AppLogger.logd()
    // When credit is present, its expirationDate is used even if null and membership is ignored;
    // otherwise the membership end date is used.
    val expirationDate = if (credit != null) credit.expirationDate?.formatShortDate()
        else membership?.endDate?.formatShortDate()

    val expiringSoonWithDate =
        if (expirationDate != null)
            " (${GrittyApplication.context().getString(R.string.status_expiring_soon)}. $expirationDate)"
        else ""

    return "$name$expiringSoonWithDate"
}
