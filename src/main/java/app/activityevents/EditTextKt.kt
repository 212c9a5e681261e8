/*
 * Returns null only for empty text; whitespace-only text yields an empty string.
 */
package app.activityevents

import android.widget.EditText
import app.logging.AppLogger

fun EditText.trimmedTextOrNull(): String? {
    AppLogger.verbose()
    return if (text?.isEmpty() == true) {
        null
    } else {
        text.toString().trim()
    }
}
