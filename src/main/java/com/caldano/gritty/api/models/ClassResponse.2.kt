package com.caldano.gritty.api.models

import com.caldano.gritty.persistence.ThemePersistence
import com.caldano.gritty.repository.models.ClassEntity
import com.caldano.gritty.repository.models.ClassStatus
import com.caldano.gritty.repository.models.ClassTags
import com.caldano.gritty.repository.models.ClassType
import com.caldano.gritty.repository.models.LayoutFormat
import com.caldano.gritty.repository.models.PaginatedScheduledClasses
import com.caldano.gritty.repository.models.ScheduledClass
import datetime.parseDateTimeValue
import datetime.parseIsoDateTime
import logging.AppLogger

/**
 * Builds the entity from the API class. The given userReservationId is used only when no
 * reservation is flagged as booked for the current user.
 */
fun ClassResponse.toClassEntity(userReservationId: String? = null): ClassEntity {
    AppLogger.logFunctionEntry()

    // A missing status and any unrecognised status label both become NONE.
    val classStatus = status?.toClassStatus ?: ClassStatus.NONE
    // Only these two exact strings map to a known layout format. Null or any other value becomes
    // OTHER.
    val layoutFormatClass = when (layoutFormat) {
        "first-come-first-serve" -> {
            LayoutFormat.FCFS
        }

        "pick-a-spot" -> {
            LayoutFormat.PAS
        }

        else -> LayoutFormat.OTHER
    }

    return ClassEntity(
        id = id,
        availableSpotCount = availableSpotCount,
        bookingStartDateTime = bookingStartDatetime?.parseIsoDateTime(),
        classFree = isFreeClass,
        capacity = capacity,
        classroomId = classType?.id,
        locationId = location?.id,
        shouldShowStudioaddress = shouldShowStudioAddress,
        startDateTime = startDatetime?.parseDateTimeValue(),
        userIsReserved = isUserReserved,
        // A reservation booked for the current user takes precedence over the given id
        userReservationId = reservations
            ?.firstOrNull { it.isBookedForMe == true }?.id ?: userReservationId,
        userIsWaitlisted = isUserWaitlisted,
        status = classStatus,
        inLiveStreamWindow = inLiveStreamWindow ?: false,
        geoCheckInStartDateTime = geoCheckInStartDateTime?.parseDateTimeValue(),
        geoCheckInEndDateTime = geoCheckInEndDateTime?.parseDateTimeValue(),
        geoLat = location?.latitude,
        geoLong = location?.longitude,
        layoutFormatClass = layoutFormatClass,
        isUserGuestReserved = isUserGuestReserved,
        isLateCancelOverridden = isLateCancelOverridden,
        totalWaitlistAmount = waitlistCount,
        isRemainingSpotCountPublic = isRemainingSpotCountPublic,
        isCancelled = isCancelled,
        startDate = startDate,
        startTime = startTime,
        className = name,
        classroomName = classroomName
    )
}

typealias ClassStatusResponse = String

/**
 * Labels must match exactly, including case and spaces. Anything else maps to NONE.
 */
val ClassStatusResponse.toClassStatus: ClassStatus
    get() = when (this) {
        "Waitlist Only" -> ClassStatus.WAITLIST_ONLY
        "Waitlist Full" -> ClassStatus.WAITLIST_FULL
        "Class Full" -> ClassStatus.CLASS_FULL
        else -> ClassStatus.NONE
    }

fun ClassTagsResponse.toClassTags(): ClassTags {
    AppLogger.logFunctionEntry()
    return ClassTags(id, name, slug)
}

fun ClassTypeResponse.toClassType(): ClassType {
    AppLogger.logFunctionEntry()
    return ClassType(
        id = id,
        name = name,
        description = description,
        duration = duration,
        durationFormatted = durationFormatted,
        isLiveStream = isLiveStream ?: false
    )
}

/**
 * No reservation id is passed here, so userReservationId comes only from the reservations list.
 */
fun ClassResponse.toScheduledClass(themePersistence: ThemePersistence): ScheduledClass {
    AppLogger.logFunctionEntry()

    val classEntity = toClassEntity()

    // A present location must carry its region. Without a location, the scheduled class has a null
    // location.
    val locationEntity = location?.toLocation(location.regionResponse!!)

    val instructors = instructors.map { instructorResult ->
        AppLogger.d {
            "map: instructorResult=$instructorResult"
        }
        instructorResult.toInstructor(themePersistence)
    }

    // A missing layout, or a layout without spots, gives an empty spot list rather than null.
    return ScheduledClass(
        classItem = classEntity,
        instructors = instructors,
        location = locationEntity,
        classType = classType?.toClassType(),
        spotOptions = spotOptions,
        spots = layout?.spots?.map { data ->
            AppLogger.d {
                "map: SpotResponse=$data"
            }
            data.toSpot()
        } ?: emptyList(),
        classTags = classTags.map { it.toClassTags() }
    )
}

fun ClassResultResponse.toScheduledClasses(themePersistence: ThemePersistence): List<ScheduledClass> {
    AppLogger.logFunctionEntry()
    // Yields one scheduled class per result, in the same order as the response.
    return results.map { data ->
        AppLogger.d {
            "map: ClassResponse=$data"
        }
        data.toScheduledClass(themePersistence)
    }
}

fun ClassResultResponse.toScheduledClassesWithPagination(themePersistence: ThemePersistence): PaginatedScheduledClasses {
    AppLogger.logFunctionEntry()
    // The page metadata is taken from the response's meta block unchanged.
    return PaginatedScheduledClasses(
        scheduledClasses = this.toScheduledClasses(themePersistence),
        paginationMeta = paginationMeta.meta
    )
}
