/*
 * Two parcelable check-in dialog variants, first-time and unsigned-waiver; each passes its
 * DialogMessage up to the sealed base's private field.
 */
package app.locationselect

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class CheckInDialog(private val dialogMessage: DialogMessage) {

    @Parcelize
    data class FirstTimeCheckIn(val dialogMessage: DialogMessage) : CheckInDialog(dialogMessage), Parcelable
    @Parcelize
    data class UnsignedWaiverCheckIn(val dialogMessage: DialogMessage) : CheckInDialog(dialogMessage), Parcelable
}
