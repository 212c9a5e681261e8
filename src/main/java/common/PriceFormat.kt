package common

import app.analytics.toCurrency
import app.analytics.toLocaleFreeDecimal

/** The amount as a price in the given currency, for display (e.g. 12.5, "USD" gives "$12.50"). */
fun formatPrice(amount: Double, currency: String?): String = amount.toCurrency(currency)

/** The amount as a plain two-decimal string with a dot, as the payment endpoints take it (e.g. "12.50"). */
fun formatCurrency(amount: Double): String = amount.toLocaleFreeDecimal()
