package ui.geometry

import kotlin.math.max
import kotlin.math.pow
import kotlin.math.round

/** Number formatting for the geometry types' toString. */
internal object Formatting {
    /** The value rounded to the given number of decimals, e.g. format(1.25f, 1) gives "1.3". */
    fun format(value: Float, digits: Int): String {
        val clampedDigits = max(digits, 0)
        val pow = 10f.pow(clampedDigits)
        val rounded = round(value * pow) / pow
        return if (clampedDigits > 0) rounded.toString() else rounded.toInt().toString()
    }
}
