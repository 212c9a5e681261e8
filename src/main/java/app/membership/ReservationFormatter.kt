/*
 * Turns a Reservation into display text, a spot label and a calendar entry, and splits a
 * reservation list into the caller's own spot and the spots they booked for others in one class.
 * toCalendarItem builds its description through describeReservation and formats the address with
 * AddressFormatter. Missing optional fields become empty strings or zero rather than failing.
 */
package app.membership

import android.content.res.Resources
import app.analytics.AddressFormatter
import app.logging.AppLogger
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ReservationCalendarItem
import com.caldano.gritty.repository.models.Spot
import com.caldano.gritty.repository.models.TenantConfig
import com.caldano.gritty.repository.models.toNamesDisplayString

fun Reservation.describeReservation(brandName: String): String {
    AppLogger.logCall()

    val className = scheduledClass.classEntity.name
    val locationName = scheduledClass.location?.name ?: ""
    // Resources come from the application singleton, so this needs GrittyApplication to be
    // initialised before it is called.
    val resources = GrittyApplication.getInstance().resources
    val instructorLabelText = resources.getString(R.string.label_instructor_label)
    val instructorLabel =
        scheduledClass.instructors.toNamesDisplayString()?.let { "$instructorLabelText $it" }
            ?: ""

    // Empty parts still keep their spaces, for example "Yoga @ Brand  " when there is no location
    // name and no instructor.
    return "$className @ $brandName $locationName $instructorLabel"
}

fun List<Reservation>.findSpotsForClass(classId: String): Pair<Spot?, List<Spot>> {
    AppLogger.logCall()

    fun filterLogMessage(reservation: Reservation): String =
        "filter: Reservation=$reservation"

    fun spotsLogMessage(bookedForMeSpot: Spot?, bookedByOthersSpots: List<Spot>): String =
        "Pair($bookedForMeSpot to $bookedByOthersSpots)"

    // These are the reservations the user made for someone else in this class. A reservation that
    // is both by and for the user is left out here and found by the bookedForMeSpot search
    // instead.
    val otherBookingsForEvent = this
        .filter { reservation ->
            AppLogger.logValue { filterLogMessage(reservation) }
            reservation.isBookedByMe && !reservation.isBookedForMe && classId == reservation.scheduledClass.classEntity.id
        }

    // Reservations that have no spot assigned are dropped here rather than showing up as nulls.
    val bookedByOthersSpots = otherBookingsForEvent
        .mapNotNull { reservation -> reservation.spot }

    // Only the first matching reservation counts. If there is none, or it has no spot, the first
    // element of the pair is null.
    val bookedForMeSpot: Spot? = this
        .firstOrNull { reservation ->
            reservation.isBookedForMe && classId == reservation.scheduledClass.classEntity.id
        }
        ?.spot

    AppLogger.logValue {
        spotsLogMessage(bookedForMeSpot, bookedByOthersSpots)
    }

    return bookedForMeSpot to bookedByOthersSpots
}

fun Reservation.getSpotDisplayName(resources: Resources): String {
    AppLogger.logCall()

    fun nameLogMessage(name: String): String =
        "name=$name"

    val name = spot?.let { spot ->
        val spotName = spot.name
        // Both a blank spot name and a null spot give "", so callers can append the result without
        // checking it.
        val spotNamePrefix = if (spotName.isNullOrBlank()) {
            ""
        } else {
            // Spot name follows a separator and the spot label, e.g. " - <label> <name>"
            " - " + resources.getString(R.string.label_spot) + " " + spotName
        }
        spotNamePrefix
    }
        // Default if spot is null
        ?: ""

    AppLogger.logValue { nameLogMessage(name) }

    return name
}

fun Reservation.toCalendarItem(tenantConfig: TenantConfig): ReservationCalendarItem {
    AppLogger.logCall()

    fun timeRangeLogMessage(startMillis: Long, endMillis: Long, duration: Int): String =
        "startMillis: $startMillis, endMillis: $endMillis, duration: $duration"

    // A missing start time falls back to 0L, the epoch, so the item still builds but starts at
    // 1970.
    val startMillis = scheduledClass.classEntity.startDateTime?.millis ?: 0L
    val classDetails = scheduledClass.classType
    // The class duration is in minutes and is converted to milliseconds, so 45 becomes 45 × 60 ×
    // 1000 = 2,700,000 ms. The minutes value itself is passed on unchanged as the second
    // constructor argument.
    val duration = (classDetails?.duration ?: 0) * 60 * 1000
    val endMillis = startMillis + duration

    AppLogger.logValue {
        timeRangeLogMessage(startMillis, endMillis, duration)
    }

    return ReservationCalendarItem(
        id,
        classDetails?.duration ?: 0,
        startMillis,
        endMillis,
        classDetails?.description ?: "",
        describeReservation(tenantConfig.brandName),
        scheduledClass.location?.timezone ?: "",
        AddressFormatter.formatAddressLines(scheduledClass.location?.formattedAddress),
    )
}
