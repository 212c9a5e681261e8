/*
 * Builds a card label from the brand, a space, the ending prefix and the last four digits, falling
 * back to the ending_in string when cardType is null.
 */
package app.activityevents

import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.CreditCard

fun CreditCard.formatCardLabel(): String =
        buildString {
                val default = GrittyApplication.appContext.resources.getString(R.string.ending_in)
                val prefix = GrittyApplication.appContext.resources.getString(R.string.ending_with_prefix)
                val brand = cardType ?: default
                append("$brand $prefix$lastFour")
        }
