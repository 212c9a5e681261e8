/*
 * Maps API reservation models to repository models. toReservationList converts each entry of a
 * ReservationsResponse through toReservation, and toClassHistoryWithPagination wraps that list in
 * a PaginatedClassHistory. The ThemePersistence argument is passed down only to the instructor
 * conversion. JvmName fixes the name of the Java class generated for these top-level functions.
 */
@file:JvmName("ReservationResponseKt")

package com.caldano.gritty.api.models

import com.caldano.gritty.persistence.ThemeSettings as ThemePersistence
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ScheduledClass
import app.logging.AppLogger
/**
 * Converts a ReservationResponse to a Reservation.
 */
fun ReservationResponse.toReservation(themePersistence: ThemePersistence): Reservation {
    AppLogger.logCall()
    // Missing strings become empty and missing flags become false, so those Reservation fields
    // never hold null; waitlistPosition, liveStreamUrl and liveStreamWindow stay nullable. The
    // reservation id reaches the class entity only when isBookedForMe is true.
    // isWaitlistReservation is true only for the exact raw value "waitlist".
    return Reservation(
        id = id,
        bookedBy = bookedBy ?: "",
        scheduledClass = ScheduledClass(
            classEntity = classSession.toClassEntity(if (isBookedForMe == true) id else null),
            instructors = classSession.instructors.map { it.toInstructor(themePersistence) },
            location = classSession.location?.toLocation(classSession.location.regionResponse!!),
            classType = classSession.classType?.toClassType(),
            spotOptions = classSession.spotOptions,
            layoutSpots = classSession.layout?.spots?.map { it.toSpot() } ?: emptyList()
        ),
        guestEmail = guestEmail,
        isBookedByMe = isBookedByMe ?: false,
        isBookedForMe = isBookedForMe ?: false,
        isUpcoming = isUpcoming ?: false,
        paymentOption = paymentOption?.toPaymentOption(),
        reservationType = reservationType ?: "",
        isWaitlistReservation = reservationType == "waitlist",
        spot = spot?.toSpot(),
        status = status ?: "",
        waitlistPosition = waitlistPosition,
        liveStreamUrl = liveStreamUrl,
        liveStreamBookingWindow = liveStreamWindow,
        areAddonsAvailable = areAddOnsAvailable ?: false,
        isChangeSpotsEnabled = isChangeSpotsEnabled ?: false
    )
}

fun ReservationsResponse.toClassHistoryWithPagination(themePersistence: ThemePersistence): PaginatedClassHistory {
    AppLogger.logCall()
    return PaginatedClassHistory(
        classHistory = toReservationList(themePersistence)
    )
}

fun ReservationsResponse.toReservationList(themePersistence: ThemePersistence): List<Reservation> {
    AppLogger.logCall()
    // Keeps the order of results, and an empty results list gives an empty list.
    return results.map {
        AppLogger.logLazy { "map: ReservationResponse=$it" }
        it.toReservation(themePersistence)
    }
}
