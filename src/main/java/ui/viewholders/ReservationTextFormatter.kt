/*
 * Builds localized labels for reservations and check-in buttons from string resources. Each method
 * chooses among four strings along two axes. One axis is ownership or check-in state. The other is
 * whether a spot name is filled in, which happens only for the PAS layout format with a non-blank
 * spot name.
 */
package ui.viewholders

import android.content.res.Resources
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.LayoutFormat

class ReservationTextFormatter(
    private val resources: Resources,
) {

    init {
        AppLogger.logCreation()
    }

    fun getReservationLabel(
        layoutFormat: LayoutFormat,
        componentReservationId: String,
        userReservationId: String?,
        spotName: String?
    ): String {
        AppLogger.logFunction {"componentReservationId=$componentReservationId, userReservationId=$userReservationId, spotName=$spotName" }
        // Calling equals on a non-null String with a null argument returns false, so a missing
        // user reservation id yields the reserved strings rather than the yours strings.
        return if (componentReservationId.equals(userReservationId)) {
            if (layoutFormat == LayoutFormat.PAS && !spotName.isNullOrBlank()) {
                resources.getString(R.string.reservation_format_your_spot, spotName)
            } else {
                resources.getString(R.string.reservation_format_yours)
            }
        } else {
            if (layoutFormat == LayoutFormat.PAS && !spotName.isNullOrBlank()) {
                resources.getString(R.string.reservation_format_reserved_spot, spotName)
            } else {
                resources.getString(R.string.reservation_format_reserved)
            }
        }
    }

    /**
     * For example, PAS with spot 12 and isCheckedIn false gives the check-in spot string filled
     * with 12. PAS with a blank spot, or any other format, falls back to the plain check-in
     * string.
     */
    fun getCheckInLabel(
        layoutFormat: LayoutFormat,
        spotName: String?,
        isCheckedIn: Boolean
    ): String {
        AppLogger.logFunction { "spotName=$spotName, isCheckedIn=$isCheckedIn" }
        return if (isCheckedIn) {
            if (layoutFormat == LayoutFormat.PAS && !spotName.isNullOrBlank()) {
                resources.getString(R.string.button_label_check_out_all_caps_spot, spotName)
            } else {
                resources.getString(R.string.button_label_check_out_all_caps)
            }
        } else {
            if (layoutFormat == LayoutFormat.PAS && !spotName.isNullOrBlank()) {
                resources.getString(R.string.button_label_check_in_all_caps_spot, spotName)
            } else {
                resources.getString(R.string.button_label_check_in_all_caps)
            }
        }
    }
}
