/*
 * Maps credit API models to repository Credit objects. toCreditsList converts each entry of
 * results with toCredit and keeps their order.
 */
package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.Credit
import app.logging.AppLogger
import org.joda.time.DateTime

/**
 * Joda's DateTime parses the string as ISO 8601 and throws on other formats. A null stays null.
 */
fun CreditResponse.toCredit() = Credit(
    creditsRemaining = creditsRemaining,
    creditsTotal = creditsTotal,
    creditsUsed = creditsUsed,
    expirationDate = expirationDatetime?.let { DateTime(expirationDatetime) },
    id = id,
    expired = isExpired,
    validForGuests = isValidForGuests,
    name = name
)

fun CreditsResponse.toCreditsList(): List<Credit> {
    return results.map {
        AppLogger.logLazy { "map: CreditResponse=$it" }
        it.toCredit()
    }
}
