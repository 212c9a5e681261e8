/*
 * Converts a CreditCardResponse into the repository's CreditCard. Along the way it fills defaults
 * for missing values, builds an expiration string and labels the usage locations that use the
 * legacy gateway.
 */
package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.CreditCard
import app.logging.AppLogger
fun CreditCardResponse.toCreditCard(): CreditCard {
    AppLogger.logEntry()
    // A one-digit month gets a leading zero, so month "3" with year "27" gives "03/27". If either
    // part is null, expiration is null.
    return CreditCard(
        id = id,
        formattedAddress = formattedAddress,
        address1 = addressLineOne,
        address2 = addressLineTwo,
        cardType = cardType ?: "Other",
        city = city,
        country = country,
        expiration = if (expirationMonth != null && expirationYear != null) {
            "${(if (expirationMonth.length == 1) "0" else "")}$expirationMonth/$expirationYear"
        } else null,
        name = name,
        postalCode = postalCode,
        stateOrProvince = stateProvince,
        usageLocationIds = usageLocations.map { it.id },
        lastFour = lastFour,
        isEditable = isEditable ?: false,
        // Names of the usage locations that use the "legacy" payment gateway
        legacyUsagesLabel = usageLocations.filter {
            // This is an exact, case-sensitive match. Null names are dropped, and joinToString
            // separates names with ", ", giving "" when none match.
            it.paymentGatewayType == "legacy"
        }.mapNotNull { it.name }.joinToString()
    )
}
