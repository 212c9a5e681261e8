package com.caldano.gritty.repository.models

import app.logging.AppLogger
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

/**
 * Text depends on the waitlist and booked-for-me flags; a reservation for someone else with no
 * guest email shows "-".
 */
val Reservation.reservationInfo: String
    get() {
        AppLogger.logEntry()

        val bookingStatus =
            GrittyApplication.appContext.resources.getString(R.string.status_waitlist)

        // Kotlin cannot prove a when over a Pair exhaustive, so an else branch is required.
        return when ((this.isWaitlistReservation to this.isBookedForMe)) {
            (true to true) -> {
                var bookedByName = ""
                var userBookingStatus = ""

                AppLogger.logDebug {
                    "reservation isWaitlistReservation to isBookedForMe"
                }

                val bookedByLabel =
                    GrittyApplication.appContext.resources.getString(R.string.instructions_booked_by)
                if (!this.isBookedByMe) {
                    bookedByName = "$bookedByLabel: ${this.bookedBy}"
                }
                this.waitlistPosition?.let {
                    // The position is truncated to an Int. For example, 3.0 gives "#3 " followed
                    // by the waitlist status text.
                    userBookingStatus = "#${it.toInt()} $bookingStatus"
                }

                //If there are two strings, there needs to be a / between them
                if (bookedByName.isNotBlank() && userBookingStatus.isNotBlank()) {
                    "$bookedByName / $userBookingStatus"
                } else {
                    "$bookedByName$userBookingStatus"
                }
            }
            (true to false) -> {
                var userBookingStatus = ""

                AppLogger.logDebug {
                    "reservation isWaitlistReservation to not isBookedForMe"
                }

                this.waitlistPosition?.let {
                    userBookingStatus = "#${it.toInt()} $bookingStatus"
                }

                if (userBookingStatus.isNotBlank()) {
                    if (!this.guestEmail.isNullOrBlank()) {
                        "${this.guestEmail} / $userBookingStatus"
                    } else {
                        userBookingStatus
                    }
                } else if (this.guestEmail != null) {
                    this.guestEmail!!
                } else {
                    "-"
                }
            }
            (false to true) -> {
                AppLogger.logDebug {
                    "reservation not isWaitlistReservation to isBookedForMe"
                }

                // A reservation booked by the user for themselves gives an empty string.
                if (!this.isBookedByMe) {
                    "${GrittyApplication.appContext.resources.getString(R.string.instructions_booked_by)}: ${this.bookedBy}"
                } else {
                    ""
                }
            }
            (false to false) -> {
                AppLogger.logDebug {
                    "reservation not isWaitlistReservation to not isBookedForMe"
                }

                this.guestEmail ?: "-"
            }
            else -> {
                AppLogger.logDebug { "reservationInfo=${""}" }
                ""
            }
        }
    }

/**
 * Returns false when the start time or duration is missing, or when the duration is not numeric.
 */
fun Reservation.isClassEnded(): Boolean {
    AppLogger.logEntry()

    val classStartTime = this.scheduledClass.classEntity.startDateTime ?: return false
    val classDuration = this.scheduledClass.classType?.duration?.toString()?.toLongOrNull()
        ?: return false

    AppLogger.logDebug {
        "classStartTime=$classStartTime, classDuration=$classDuration"
    }

    // Duration is in minutes. For example, 45 adds 2,700,000 ms to the start.
    val classEndTime = classStartTime.plus(TimeUnit.MINUTES.toMillis(classDuration))
    val currentTime = System.currentTimeMillis()

    AppLogger.logDebug {
        "currentTimeInMillis=$currentTime, classEndTimeInMillis=${classEndTime.millis}"
    }

    // At the exact end instant the class still counts as not ended.
    return currentTime > classEndTime.millis
}
