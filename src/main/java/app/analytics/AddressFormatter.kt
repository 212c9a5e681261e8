/*
 * Joins an optional list of address lines into one string with a newline after each line, and logs
 * the result; a null or empty list gives an empty string.
 */
package app.analytics

import app.logging.AppLogger as XplorLogger
abstract class AddressFormatter {
    companion object {
        fun formatAddressLines(addressLines: List<String>?): String {
            XplorLogger.logDebug()
            val sb: StringBuilder = StringBuilder("")
            addressLines?.let {
                if (it.isNotEmpty()) {
                    for (line in it) {
                        // The newline is also added after the last line, so lines A and B give
                        // "A\nB\n".
                        sb.append(line).append('\n')
                    }
                }
            }
            return sb.toString().also {
                XplorLogger.logInfo { "multiline address: $sb" }
            }
        }
    }
}
