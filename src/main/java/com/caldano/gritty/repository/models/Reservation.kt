/*
 * Holds one class reservation as an immutable Parcelable so it can travel between Android
 * components. A hand-written Creator reads the fields back in exactly the order writeToParcel
 * writes them. Two extension members derive facts from a reservation. reservationInfo picks a
 * display label from the waitlist and booked-for-me flags, using string resources from the
 * application context. isClassEnded compares the current clock with the scheduled class's start
 * plus its duration.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import kotlinx.parcelize.parcelableCreator

/**
 * Nullable object and Int fields travel with a leading 0/1 presence flag, while nullable strings
 * rely on Parcel's own null handling.
 */
data class Reservation(
    val id: String,
    val bookedBy: String,
    val scheduledClass: ScheduledClass,
    val guestEmail: String?,
    // Returns if you (the user) has booked this reservation.
    val isBookedByMe: Boolean,
    // Returns if this reservation is booked for you (the user)
    val isBookedForMe: Boolean,
    // Returns if this reservation has an upcoming scheduled class
    val isUpcoming: Boolean,
    val paymentOption: PaymentOption?,
    val reservationType: String,
    val isWaitlistReservation: Boolean,
    val spot: Spot?,
    val status: String,
    val waitlistPosition: Int?,
    val liveStreamUrl: String?,
    val liveStreamBookingWindow: Int?,
    val areAddonsAvailable: Boolean,
    val isChangeSpotsEnabled: Boolean
) : Parcelable {
    /**
     * Logs each construction, including every instance rebuilt from a parcel or produced by
     * copy().
     */
    init {
        AppLogger.log()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reservation> = Creator()
    }

    class Creator : Parcelable.Creator<Reservation> {
        override fun createFromParcel(parcel: Parcel): Reservation {
            // Argument order must mirror writeToParcel field by field, since a reordering on one
            // side shifts every later value. The !! reads expect that the writer stored non-null
            // strings for the non-null properties.
            return Reservation(
                parcel.readString()!!,
                parcel.readString()!!,
                parcelableCreator<ScheduledClass>().createFromParcel(parcel),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else PaymentOption.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Spot.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<Reservation?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.bookedBy)
        // Written inline with no presence flag, which matches the unflagged read in
        // createFromParcel.
        scheduledClass.writeToParcel(parcel, flags)
        parcel.writeString(this.guestEmail)
        parcel.writeInt(if (this.isBookedByMe) 1 else 0)
        parcel.writeInt(if (this.isBookedForMe) 1 else 0)
        parcel.writeInt(if (this.isUpcoming) 1 else 0)
        // Presence flag: 0 means null and nothing follows, and 1 means the option's own parcel
        // data follows. The reader checks the same int before delegating to PaymentOption.CREATOR.
        paymentOption.let {
            if (it == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(this.reservationType)
        parcel.writeInt(if (this.isWaitlistReservation) 1 else 0)
        spot.let {
            if (it == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(this.status)
        // Same flag scheme for the nullable Int, so a position of 0 stays distinct from no
        // position.
        waitlistPosition.let {
            if (it == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(this.liveStreamUrl)
        liveStreamBookingWindow.let {
            if (it == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeInt(if (this.areAddonsAvailable) 1 else 0)
        parcel.writeInt(if (this.isChangeSpotsEnabled) 1 else 0)
    }
}

/**
 * Picks a display line from the pair (isWaitlistReservation, isBookedForMe). Branches fall back to
 * an empty string or "-" when there is nothing to show.
 */
val Reservation.reservationInfo: String
    get() {
        AppLogger.logEntry()

        // Fetched up front because both waitlist branches append it after the position number.
        val bookingStatus =
            GrittyApplication.appContext.resources.getString(R.string.status_waitlist)

        return when ((this.isWaitlistReservation to this.isBookedForMe)) {
            (true to true) -> {
                var bookedByName = ""
                var userBookingStatus = ""

                AppLogger.logDebug {
                    "reservation isWaitlistReservation to isBookedForMe"
                }

                val bookedByLabel =
                    GrittyApplication.appContext.resources.getString(R.string.instructions_booked_by)
                // The booker's name is shown only when someone else made the booking for this
                // user.
                if (!this.isBookedByMe) {
                    bookedByName = "$bookedByLabel: ${this.bookedBy}"
                }
                this.waitlistPosition?.let {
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

                // For a guest on the waitlist the email leads and the position follows, e.g.
                // "<email> / #2 <waitlist label>". Without a position the email alone is shown, or
                // "-" when it is null.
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

                // A confirmed booking for someone else shows the guest's email, or "-" when none
                // is stored.
                this.guestEmail ?: "-"
            }
            else -> {
                AppLogger.logDebug { "reservationInfo=${""}" }
                ""
            }
        }
    }

/**
 * Returns true only when the current time is strictly past start plus duration. A missing start
 * time, a missing class type or duration, or a duration whose text is not a whole number all yield
 * false.
 */
fun Reservation.isClassEnded(): Boolean {
    AppLogger.logEntry()

    val classStartTime = this.scheduledClass.classEntity.startDateTime ?: return false
    val classDuration = this.scheduledClass.classType?.duration?.toString()?.toLongOrNull()
        ?: return false

    AppLogger.logDebug {
        "classStartTime=$classStartTime, classDuration=$classDuration"
    }

    // Duration is taken as minutes: a class starting at 10:00 with duration 45 ends at 10:45, so
    // the result turns true one millisecond after 10:45.
    val classEndTime = classStartTime.plus(TimeUnit.MINUTES.toMillis(classDuration))
    val currentTime = System.currentTimeMillis()

    AppLogger.logDebug {
        "currentTimeInMillis=$currentTime, classEndTimeInMillis=${classEndTime.millis}"
    }

    return currentTime > classEndTime.millis
}
