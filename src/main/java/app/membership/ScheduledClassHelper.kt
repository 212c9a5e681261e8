/*
 * Derives display strings, share data, check-in windows, reservation type and booking state from a
 * ScheduledClass and its classEntity, spotOptions and location. The date and time text uses the
 * parseToFullDate and parseToShortTime helpers. The geo check-in checks compare a time against
 * classEntity's geo start and end and against the class start. getReservableType picks a PAS or
 * FCFS variant from the availability counts, and getClassState first checks the user's own
 * waitlist, reservation and guest flags, then falls back to the isWaitlistOnly, isWaitlistFull and
 * isClassFull status checks.
 */
package app.membership

import app.analytics.isWithinInterval
import app.analytics.parseToFullDate
import app.analytics.parseToShortTime
import app.logging.AppLogger
import com.caldano.gritty.repository.models.ClassState
import com.caldano.gritty.repository.models.ClassStatus
import com.caldano.gritty.repository.models.LayoutFormat
import com.caldano.gritty.repository.models.ReservableType
import com.caldano.gritty.repository.models.ScheduledClass
import com.caldano.gritty.repository.models.ShareScheduledClass
import com.caldano.gritty.repository.models.TenantConfig
import java.util.Locale
import org.joda.time.DateTime

fun ScheduledClass.toShareScheduledClass(tenantConfig: TenantConfig): ShareScheduledClass? {
    AppLogger.logCall()

    val startDateTime = this.classEntity.startDateTime
    val startDate = this.classEntity.startDate
    val location = this.location

    // Sharing needs a start date-time, a start date and a location. If any of them is missing, the
    // result is null instead of a partly filled share object.
    return if (startDateTime == null || startDate == null || location == null) {
        null
    } else {
        ShareScheduledClass(
            tenantConfig.brandName,
            this.classEntity.startTime?.parseToShortTime() ?: "",
            startDate.parseToFullDate(),
            location.name,
            tenantConfig.brandUrl,
            this.classEntity.layoutFormat,
        )
    }
}

fun ScheduledClass.isWithinGeoCheckIn(
    dateTime: DateTime,
    reservationStatus: String?,
): Boolean {
    AppLogger.logCall {
        "dateTime=$dateTime, geoCheckinStartDateTime=${classEntity.geoCheckInStartDateTime}, geoCheckinEndDateTime=${classEntity.geoCheckInEndDateTime}, reservationStatus=$reservationStatus"
    }

    // Standby and waitlist reservations can never geo check in, whatever the time window.
    val isStandByReservation =
        reservationStatus?.uppercase(Locale.getDefault()) == "STANDBY"
    val isWaitListReservation =
        reservationStatus?.uppercase(Locale.ROOT) == "WAITLIST"

    val geoCheckinStartDateTime: DateTime? = classEntity.geoCheckInStartDateTime
    val geoCheckinEndDateTime: DateTime? = classEntity.geoCheckInEndDateTime

    // Both window ends must be set. If either is null the result is false before isWithinInterval
    // is called.
    return !isStandByReservation
        && !isWaitListReservation
        && geoCheckinStartDateTime != null
        && geoCheckinEndDateTime != null
        && dateTime.isWithinInterval(geoCheckinStartDateTime, geoCheckinEndDateTime)
}

fun ScheduledClass.isLateCheckInAllowed(): Boolean {
    AppLogger.logCall()

    fun lateCheckInLogMessage(allowLateCheckIn: Boolean): String =
        "allowLateCheckIn=$allowLateCheckIn"

    val now = DateTime.now().millis
    val startDateTime = classEntity.startDateTime?.millis ?: 0L
    val geoCheckinEndDateTime = DateTime(classEntity.geoCheckInEndDateTime).millis

    // This only tests that the current time is before the geo check-in end.
    val isPastCheckInEndTimeAndNotOverOrTodayClass = now < geoCheckinEndDateTime
    // Late check-in also needs that end to come after the class start. An end at or before the
    // start means there is no late window.
    val hasCheckInEndTime = geoCheckinEndDateTime > startDateTime

    val allowLateCheckIn =
        hasCheckInEndTime && isPastCheckInEndTimeAndNotOverOrTodayClass

    AppLogger.logValue {
        lateCheckInLogMessage(hasCheckInEndTime)
    }

    return allowLateCheckIn
}

fun ScheduledClass.getDisplayDateTime(): String {
    AppLogger.logCall()

    // The timezone is shown only for live streams, so "Mon, Jan 1 @ 6:00 PM" can become "… 6:00 PM
    // America/Chicago".
    val liveStreamTimeZone = if (this.classType?.isLiveStream == true) {
        this.location?.timezone ?: ""
    } else {
        ""
    }

    val startDate = classEntity.startDate?.parseToFullDate() ?: ""
    val startTime = classEntity.startTime?.parseToShortTime() ?: ""

    // With no start time the result is just the date, without the "@" separator.
    return if (startTime.isEmpty()) {
        startDate.trim()
    } else {
        "$startDate @ $startTime $liveStreamTimeZone".trim()
    }
}

fun ScheduledClass.getReservableType(): ReservableType {
    fun reservableTypeLogName(): String =
        "reservableType"

    fun reservableTypeLogMessage(reservableType: ReservableType): String =
        "reservableType=$reservableType"

    AppLogger.logCall {
        reservableTypeLogName()
    }

    // This stays NonReservable when no branch matches. For example, a PAS class with no primary,
    // secondary or standby spots and a waitlist count of 0 keeps this value.
    var reservableType: ReservableType = ReservableType.NonReservable
    val spotOptions = spotOptions
    val waitListAvailability = spotOptions.waitListAvailability

    when (classEntity.layoutFormat) {
        LayoutFormat.PAS -> {
            // The branches are tried in order and the first match wins. A null
            // waitListAvailability counts as an open waitlist, not a full one. For example,
            // secondary 2, standby 0 and a null waitlist miss the second Standard branch, because
            // null is not 0, and land on SecondaryAndWaitlist.
            when {
                spotOptions.primaryAvailability > 0 -> {
                    reservableType = ReservableType.PAS.Standard
                }

                (spotOptions.secondaryAvailability > 0) && (spotOptions.standbyAvailability == 0)
                    && (waitListAvailability == 0) -> {
                    reservableType = ReservableType.PAS.Standard
                }

                (spotOptions.secondaryAvailability > 0) && (spotOptions.standbyAvailability > 0)
                    && ((waitListAvailability == null) || (waitListAvailability > 0)) -> {
                    // Secondary, standby and an open or unknown waitlist are all available, so the
                    // current waitlist count is carried along.
                    reservableType =
                        ReservableType.PAS.NonStandard.SecondaryAndStandByAndWaitlist(classEntity.waitListCount)
                }

                (spotOptions.secondaryAvailability > 0) && (spotOptions.standbyAvailability > 0) -> {
                    // This is reached only when the waitlist is known to be 0, because the branch
                    // above already took the null and positive cases.
                    reservableType = ReservableType.PAS.NonStandard.SecondaryAndStandby
                }

                (spotOptions.secondaryAvailability > 0)
                    && ((waitListAvailability == null) || (waitListAvailability > 0)) -> {
                    reservableType =
                        ReservableType.PAS.NonStandard.SecondaryAndWaitlist(classEntity.waitListCount)
                }

                (spotOptions.standbyAvailability > 0)
                    && ((waitListAvailability == null) || (waitListAvailability > 0)) -> {
                    reservableType =
                        ReservableType.PAS.NonStandard.StandbyAndWaitlist(classEntity.waitListCount)
                }

                spotOptions.standbyAvailability > 0 -> {
                    reservableType = ReservableType.PAS.NonStandard.Standby
                }

                (waitListAvailability == null) || (waitListAvailability > 0) -> {
                    reservableType =
                        ReservableType.PAS.NonStandard.WaitList(classEntity.waitListCount)
                }
            }
        }

        else -> {
            // Every layout other than PAS uses the simpler FCFS rules, where secondary
            // availability is ignored and primary spots come first, then standby, then the
            // waitlist.
            when {
                spotOptions.primaryAvailability > 0 -> {
                    reservableType = ReservableType.FCFS.Standard
                }

                spotOptions.standbyAvailability > 0 -> {
                    reservableType = ReservableType.FCFS.Standby
                }

                (waitListAvailability == null) || (waitListAvailability > 0) -> {
                    reservableType = ReservableType.FCFS.WaitList(classEntity.waitListCount)
                }
            }
        }
    }

    AppLogger.logValue {
        reservableTypeLogMessage(reservableType)
    }

    return reservableType
}

fun ScheduledClass.isPastGeoCheckInCutoff(): Boolean {
    AppLogger.logCall()

    fun pastCutoffLogMessage(isPastGeoCheckInCutOffTime: Boolean): String =
        "isPastGeoCheckInCutOffTime=$isPastGeoCheckInCutOffTime"

    val now = DateTime.now().millis
    val startDateTime = classEntity.startDateTime?.millis ?: 0L
    val geoCheckInEndDateTime = DateTime(classEntity.geoCheckInEndDateTime).millis

    // This is true only in the gap after geo check-in closes but before the class starts. Once the
    // class has started it returns false again.
    val isPastGeoCheckInCutOffTime = now > geoCheckInEndDateTime && now < startDateTime

    AppLogger.logValue {
        pastCutoffLogMessage(isPastGeoCheckInCutOffTime)
    }

    return isPastGeoCheckInCutOffTime
}

fun ScheduledClass.isClassFull(): Boolean {
    fun classFullLogMessage(): String =
        "isStatusClassFull=${classEntity.classStatus == ClassStatus.CLASS_FULL}"

    AppLogger.logCall {
        classFullLogMessage()
    }

    return classEntity.classStatus == ClassStatus.CLASS_FULL
}

fun ScheduledClass.isWaitlistFull(): Boolean {
    fun waitlistFullLogMessage(): String =
        "isStatusWaitlistFull=${classEntity.classStatus == ClassStatus.WAITLIST_FULL}"

    AppLogger.logCall {
        waitlistFullLogMessage()
    }

    return classEntity.classStatus == ClassStatus.WAITLIST_FULL
}

fun ScheduledClass.isWaitlistOnly(): Boolean {
    fun waitlistOnlyLogMessage(): String =
        "isStatusWaitlistOnly=${classEntity.classStatus == ClassStatus.WAITLIST_ONLY}"

    AppLogger.logCall {
        waitlistOnlyLogMessage()
    }

    return classEntity.classStatus == ClassStatus.WAITLIST_ONLY
}

fun ScheduledClass.getClassState(isAGuestReservation: Boolean): ClassState {
    AppLogger.logCall()

    fun classStateLogMessage(classState: ClassState): String =
        "classState=$classState"

    // The user's own waitlist, reservation and guest flags take precedence over the class status.
    // The guest state is skipped when the caller is already viewing a guest reservation, so it
    // falls through to the status checks.
    val classState = when {
        classEntity.isUserWaitlisted == true -> ClassState.WAITLISTED

        classEntity.isUserReserved == true -> ClassState.RESERVED

        (classEntity.isUserGuestReserved == true) && !isAGuestReservation -> ClassState.GUEST_RESERVED

        this.isWaitlistOnly() -> ClassState.WAITLIST_ONLY

        this.isWaitlistFull() -> ClassState.WAITLIST_FULL

        this.isClassFull() -> ClassState.CLASS_FULL

        else -> ClassState.RESERVE
    }

    AppLogger.logValue {
        classStateLogMessage(classState)
    }

    return classState
}
