/*
 * Turns a Reservation into the ordered list of display components for its info header, and works
 * out which live stream window, if any, applies to it. buildComponents emits a top spacer, a title
 * chosen by who the booking is for and whether it is waitlisted, an optional subtitle and an
 * optional spot block. buildLiveStreamStatus reads the scheduled class type and whether the class
 * is in its live stream window.
 */
package app.schedule

import android.content.res.Resources
import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.reservationInfo
import com.caldano.gritty.ui.components.SpotComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import ui.viewholders.LiveStreamWindow

class ReservationComponentsBuilder @javax.inject.Inject constructor(
    private val resources: Resources
) {
    init {
        XplorLogger.logCreated()
    }

    private fun componentsLogMessage(components: List<Any>) =
        "components=${components}"

    fun buildComponents(reservation: Reservation): List<Any> {
        XplorLogger.logEnter()
        val components: MutableList<Any> = mutableListOf()
        // Picks one of four titles: booked for me or for a guest, each split by waitlist status.
        val titleText = when {
            reservation.isBookedForMe -> when {
                reservation.isWaitlistReservation -> resources.getString(2131887414)
                else -> resources.getString(2131887449)
            }
            else -> when {
                reservation.isWaitlistReservation -> resources.getString(R.string.guest_waitlisted)
                else -> resources.getString(R.string.guest_booked_class_title)
            }
        }

        // List order is display order, so the spacer must be added before the title.
        components.add(SpacerComponent("Top Reservation Header Title Spacer", 16))
        TextComponent(
            id = "Reservation Info Title",
            titleText,
            horizontalPadding = 16,
            textStyle = 2131951945,
            textColorId = ColorRef.ResourceColor(android.R.color.white)
        ).apply {
            components.add(this)
        }

        val subTextString = reservation.reservationInfo
        // A blank reservationInfo adds no subtitle, which leaves the title directly above any spot
        // block.
        if (subTextString.isNotBlank()) {
            TextComponent(
                id = "Reservation Info Subtitle",
                content = subTextString,
                horizontalPadding = 16,
                textStyle = 2131952158,
                textColorId = ColorRef.ResourceColor(android.R.color.white)
            ).apply {
                components.add(this)
            }
        }

        reservation.spot?.let { spot ->
            if (spot.id.isNotBlank()) {
                components.add(SpacerComponent("Spot Space", 8))
                // The spot is tagged USER when the reservation is booked for me and GUEST
                // otherwise.
                val spotType = when  {
                    reservation.isBookedForMe -> SpotComponent.Companion.SpotType.USER
                    else -> SpotComponent.Companion.SpotType.GUEST
                }
                SpotComponent(
                    spot.id,
                    spot.name,
                    spot.description,
                    resources.getString(R.string.teammate),
                    spotType,
                    reservation.status,
                    reservation.id,
                    reservation.isChangeSpotsEnabled,
                    16,
                    enableViewMap = true,
                    classId = reservation.scheduledClass.classEntity.id,
                    spot = reservation.spot,
                    isUpcoming = reservation.isUpcoming
                ).apply {
                    components.add(this)
                }
            }
        }

        XplorLogger.logDebug { componentsLogMessage(components) }
        return components
    }

    /**
     * Returns null for a class whose type is not a live stream, In with the URL inside the window,
     * or Out with the booking window outside it; inside the window with no liveStreamUrl it also
     * returns null.
     */
    fun buildLiveStreamStatus(reservation: Reservation): LiveStreamWindow? {
        XplorLogger.logEnter()
        // A class without a class type is treated as a live stream class
        val isLiveStreamClassType = when (reservation.scheduledClass.classType) {
            null -> true
            else -> reservation.scheduledClass.classType?.isLiveStream == true
        }

        if (isLiveStreamClassType) {
            return if (reservation.scheduledClass.classEntity.isInLiveStreamWindow) {
                reservation.liveStreamUrl?.let {
                    LiveStreamWindow.In(it)
                }
            } else {
                LiveStreamWindow.Out(reservation.liveStreamBookingWindow)
            }
        } else {
            // This is not a live stream class type
            return null
        }
    }
}
