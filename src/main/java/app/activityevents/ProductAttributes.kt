/*
 * Turns a product's named display attributes into display strings. Every getter goes through
 * findAttributeValue, which takes the first attribute whose name matches exactly, then parses or
 * formats that text; interval codes become unit names through getIntervalUnitName and get an "s"
 * from one of two pluralizers. Some formatters read strings from the application instance's
 * resources and others from a Resources argument, so the application instance must exist before
 * the former run. The ProductAttributes object forwards two of the getters.
 */
package app.activityevents

import android.content.res.Resources
import app.logging.AppLogger
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.DisplayAttribute

fun com.caldano.gritty.repository.models.Product.getPaymentIntervalLength(): Int {
    AppLogger.logTrace()
    // A missing, empty or non-numeric value yields 0: "3" gives 3, "three" gives 0.
    return findAttributeValue("Payment Interval Length")?.toIntOrNull() ?: 0
}

fun com.caldano.gritty.repository.models.Product.getUsageIntervalLimit(): String? {
    val usageLimit = findAttributeValue("Usage Interval Limit")
    AppLogger.logLazy { usageLimitMessage(usageLimit) }
    return usageLimit.formatUsageLimit()
}

/**
 * An unknown or missing interval code gives null; code "MO" with length 3 gives the months string
 * with "s" appended.
 */
fun com.caldano.gritty.repository.models.Product.getPaymentIntervalLabel(paymentIntervalLength: Int): String? {
    AppLogger.logTrace()
    val findAttributeValue = findAttributeValue("Payment Interval")
    return getIntervalUnitName(findAttributeValue).pluralizeWithCount(paymentIntervalLength)
}

/**
 * Any count other than 1, including 0 and negatives, appends "s".
 */
private fun String?.pluralizeWithCount(count: Int): String? {
    AppLogger.logTrace()
    return this?.let {
        if (count != 1) "${it}s" else it
    }
}

/**
 * The count is compared as text, so "01" or " 1" still gets the "s".
 */
private fun String?.pluralizeUnlessOne(count: String?): String? {
    AppLogger.logTrace()
    return this?.let {
        if (count != "1") "${it}s" else it
    }
}

/**
 * Codes match exactly and are case-sensitive, so "mo" gives null.
 */
private fun getIntervalUnitName(interval: String?): String? {
    AppLogger.logTrace()
    return when (interval) {
        "DY" -> {
            GrittyApplication.instance.resources.getString(R.string.product_attribute_interval_type_days)
        }
        "WK" -> {
            GrittyApplication.instance.resources.getString(R.string.product_attribute_interval_type_weeks)
        }
        "MO" -> {
            GrittyApplication.instance.resources.getString(R.string.product_attribute_interval_type_months)
        }
        "YR" -> {
            GrittyApplication.instance.resources.getString(R.string.product_attribute_interval_type_years)
        }
        else -> {
            null
        }
    }

}

/**
 * With duplicate names the first one wins. An attribute that exists with a null value gives ""
 * rather than null, so callers can tell an empty attribute from a missing one.
 */
private fun com.caldano.gritty.repository.models.Product.findAttributeValue(name: String): String? {
    AppLogger.logTrace()
    val value =
        productDisplayAttributes.firstOrNull { it.name == name }
    AppLogger.logLazy { describeAttribute(value) }
    return value?.let { it.value.orEmpty() }
}

private fun describeAttribute(value: DisplayAttribute?): String {
    return "find displayAttribute=$value"
}

private fun creditQuantityMessage(quantity: String?): String {
    return "creditQuantity=$quantity"
}

private fun expirationDatetimeMessage(datetime: String?): String {
    return "expirationLabel=$datetime"
}

private fun expirationIntervalMessage(interval: String?): String {
    return "expirationLabel=$interval"
}

private fun expirationNullMessage(): String {
    return "expirationLabel=null"
}

private fun expirationLengthMessage(intervalLength: String): String {
    return "expirationLabel=$intervalLength"
}

private fun expirationLengthNullMessage(): String {
    return "expirationLabel=null"
}

private fun expirationLabelMessage(
    intervalLength: String?,
    interval: String?
): String {
    // The unit name is resolved again here, only for the log text.
    return "expirationLabel=$intervalLength ${getIntervalUnitName(interval).pluralizeUnlessOne(intervalLength)}"
}

private fun guestUsageLimitMessage(guestUsageLimit: String?): String {
    return "guestUsageIntervalLimit=$guestUsageLimit"
}

private fun usageLimitMessage(usageLimit: String?): String {
    return "usageIntervalLimit=$usageLimit"
}

fun com.caldano.gritty.repository.models.Product.getCommitmentLengthText(
    resources: Resources
): String? {
    AppLogger.logTrace()
    // Example: commitment 12 and payment interval length 1 with code "MO" give total 12 and "12"
    // plus the months string with "s" in the template.
    val commitmentLength = findAttributeValue("Commitment Length")?.toIntOrNull()

    if (commitmentLength == null)
        return null

    val paymentIntervalLength: Int =
        findAttributeValue("Payment Interval Length")?.toIntOrNull() ?: return null

    val totalPaymentIntervals = commitmentLength * paymentIntervalLength
    val paymentIntervalLabel: String = getPaymentIntervalLabel(totalPaymentIntervals) ?: return null

    return resources.getString(
        R.string.membership_commitment_length_template_string,
        totalPaymentIntervals,
        paymentIntervalLabel
    )
}

fun com.caldano.gritty.repository.models.Product.getGuestUsagesText(resources: Resources): String? {
    AppLogger.logTrace()
    val guestUsagesAllowedAttribute = findAttributeValue("Guest Usages Allowed")
    // Only the exact texts "True" and "False" are matched; any other value, null included, falls
    // through to the guest usage limit.
    return when (guestUsagesAllowedAttribute) {
        "True" -> resources.getString(R.string.guest_usages_allowed)
        "False" -> resources.getString(R.string.none)
        else -> {
            val attributeValue: String? = getGuestUsageLimit()
            return when {
                // getGuestUsageLimit gives "" only when the limit is "0", so zero guest usages
                // show the none string, while a missing limit stays null.
                attributeValue == "" -> resources.getString(R.string.none)
                else -> attributeValue
            }
        }
    }
}

private fun String?.formatCreditQuantity(): String? {
    AppLogger.logTrace()
    // Null or non-numeric input gives null. A value of 1, including "01", gives the singular
    // string alone, with no number; "3" gives "3 " plus the plural string.
    val creditQuantityInt: Int = this?.toIntOrNull() ?: return null
    return when {
        creditQuantityInt == 1 -> {
            GrittyApplication.instance.resources.getString(R.string.product_attribute_format_credit)
        }
        else -> {
            val credits =
                GrittyApplication.instance.resources.getString(R.string.product_attribute_format_credits)
            "${this} $credits"
        }
    }
}

private fun String?.formatUsageLimit(): String? {
    AppLogger.logTrace()
    // null stays null, "" means the attribute exists without a value, "0" becomes an empty string,
    // and any other text, numeric or not, is prefixed to the plural string.
    return when (this) {
        null -> {
            null
        }
        "" -> {
            GrittyApplication.instance.resources.getString(R.string.product_attribute_format_no_limit)
        }
        "0" -> {
            ""
        }
        "1" -> {
            GrittyApplication.instance.resources.getString(R.string.product_attribute_format_credit)
        }
        else -> {
            val usages =
                GrittyApplication.instance.resources.getString(R.string.product_attribute_format_credits)
            "${this} $usages"
        }
    }
}

fun com.caldano.gritty.repository.models.Product.getCreditQuantityText(): String? {
    val creditQuantity = findAttributeValue("Credit Quantity")
    AppLogger.logLazy { creditQuantityMessage(creditQuantity) }
    return creditQuantity.formatCreditQuantity()
}

fun com.caldano.gritty.repository.models.Product.getExpirationText(): String? {
    val expirationDateTime = findAttributeValue("Expiration Datetime")
    // An explicit datetime wins and is returned raw, unformatted; blank counts as absent.
    if (expirationDateTime.isNullOrBlank()) {
        val expirationInterval = findAttributeValue("Expiration Interval")
        if (expirationInterval.isNullOrBlank()) {
            AppLogger.logLazy { expirationNullMessage() }
            return null
        } else {
            AppLogger.logLazy { expirationIntervalMessage(expirationInterval) }
            val expirationIntervalLength = findAttributeValue("Expiration Interval Length")
            if (expirationIntervalLength.isNullOrBlank()) {
                AppLogger.logLazy { expirationLengthNullMessage() }
                return null
            } else {
                AppLogger.logLazy { expirationLengthMessage(expirationIntervalLength) }
                AppLogger.logLazy { expirationLabelMessage(expirationIntervalLength, expirationInterval) }
                // A length with an unknown code still gives null. Example: length "2" with "WK"
                // gives "2 " plus the weeks string with "s".
                val intervalName: String? = getIntervalUnitName(expirationInterval) ?: return null
                return "$expirationIntervalLength ${intervalName.pluralizeUnlessOne(
                    expirationIntervalLength
                )}"
            }
        }
    } else {
        AppLogger.logLazy { expirationDatetimeMessage(expirationDateTime) }
        return expirationDateTime
    }
}

fun com.caldano.gritty.repository.models.Product.getGuestUsageLimit(): String? {
    // Formatted by the same rules as the usage interval limit.
    val guestUsageLimit: String? = findAttributeValue("Guest Usage Interval Limit")
    AppLogger.logLazy { guestUsageLimitMessage(guestUsageLimit) }
    return guestUsageLimit.formatUsageLimit()
}

/** The product texts under the object name the product detail header calls them by. */
object ProductAttributes {
    fun getPaymentIntervalLength(product: com.caldano.gritty.repository.models.Product) = product.getPaymentIntervalLength()

    fun getPaymentIntervalLabel(product: com.caldano.gritty.repository.models.Product, paymentIntervalLength: Int) =
        product.getPaymentIntervalLabel(paymentIntervalLength)
}
