package app.analytics

import app.logging.AppLogger
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

fun Double.toCurrency(iso: String?, fractionalDigitsCount: Int = 2): String {
    AppLogger.trace()

    // The locale sets symbol placement and separators. EUR uses US formatting, e.g. 1234.5 becomes
    // "€1,234.50".
    val locale = when (iso) {
        "USD" -> Locale.US
        "EUR" -> Locale.US
        "GBP" -> Locale.UK
        "CAD" -> Locale.CANADA
        else -> Locale.getDefault()
    }

    // Lowering the maximum below the locale's minimum also lowers the minimum. For example, 5.0
    // with "USD" and 0 digits gives "$5".
    val format = NumberFormat.getCurrencyInstance(locale).apply {
        maximumFractionDigits = fractionalDigitsCount
        // Currency.getInstance throws IllegalArgumentException for an unknown code. A null iso
        // keeps the default locale's currency.
        iso?.let { currency = Currency.getInstance(it) }
    }
    // Formats a second time, but only when verbose logging evaluates the message.
    AppLogger.verbose { "toCurrency($iso, fractionalDigitsCount=${fractionalDigitsCount})=${format.format(this)}" }
    return format.format(this)
}

/**
 * This method returns a double formatted to a string with two digits of fractional precision.
 * An example would be 5.00123143 in double format would result in "5.00" as the return string.
 *
 * NOTE: The decimal string is locale dependent; this function should only be used for display in the UI.
 */
fun Double.toDecimal() = String.format("%.2f", this).also { decimalString ->
    AppLogger.trace { "decimalString=$decimalString" }
}

/**
 * This method returns a double formatted to a string with two digits of fractional precision.
 * An example would be 5.00123143 in double format would result in "5.00" as the return string.
 * NOTE: The decimal string is locale independent; this means that the locale decimal separator is replaced with a "dot" to be used as a request parameter for the backend.
 * Example, the return of this function in many of the european countries could be "5,00" and would NOT be appropriate for a request parameter. The dot is appropriated here.
 */
fun Double.toLocaleFreeDecimal() = String.format("%.2f", this).replace(',', '.').also { decimalString ->
    AppLogger.trace { "decimalString=$decimalString" }
}

/**
 * The amount in the given currency, as [toCurrency] formats it (two fractional digits).
 */
fun Double.formatCurrency(currencyCode: String?): String = toCurrency(currencyCode)
