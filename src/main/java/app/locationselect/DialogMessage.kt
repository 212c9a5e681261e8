/*
 * Parcelable pair of header and sub-header text that logs every time one is constructed.
 */
package app.locationselect

import android.os.Parcelable
import app.logging.AppLogger
import kotlinx.parcelize.Parcelize

@Parcelize
data class DialogMessage(val header: String, val subHeader: String) : Parcelable {
    init {
        AppLogger.logCall()
    }
}
