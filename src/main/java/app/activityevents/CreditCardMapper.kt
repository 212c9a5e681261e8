/*
 * Builds a display copy of a CreditCard whose expiration text starts with the localized
 * R.string.expires string and a space, while the other listed fields are copied unchanged. The
 * input card is not modified; a new CreditCard is returned.
 */
package app.activityevents

import android.content.res.Resources
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.CreditCard

abstract class CreditCardMapper {
    companion object {
        fun creditCardWithExpiration(creditCard: CreditCard, resources: Resources): CreditCard {
            AppLogger.logDebug()
            // For an expiration of "12/27" and an expires string of "Expires", the result holds
            // "Expires 12/27". Passing an already mapped card in again adds the prefix a second
            // time, because the prefix is always prepended.
            return CreditCard(
                id = creditCard.id,
                formattedAddress = creditCard.formattedAddress,
                address1 = creditCard.address1,
                address2 = creditCard.address2,
                cardType = creditCard.cardType,
                city = creditCard.city,
                isEditable = creditCard.isEditable,
                country = creditCard.country,
                expiration = resources.getString(R.string.expires) +
                    " " + creditCard.expiration,
                name = creditCard.name,
                lastFour = creditCard.lastFour,
                postalCode = creditCard.postalCode,
                stateOrProvince = creditCard.stateOrProvince,
                processingType = creditCard.processingType,
                usageLocationIds = creditCard.usageLocationIds,
                legacyUsagesLabel = creditCard.legacyUsagesLabel
            )
        }
    }
}
