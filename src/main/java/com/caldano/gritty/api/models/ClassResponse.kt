/*
 * Converts class data deserialized from JSON by Gson into the repository models used by the rest
 * of the app. ClassResponse holds the raw fields under their snake_case JSON keys. toClassEntity
 * flattens one response into a ClassEntity: nested objects become ids and coordinates, datetime
 * strings are parsed, and status and layout strings become enums. toScheduledClass wraps that
 * entity together with mapped instructors, location, class type, spots and tags. The
 * ClassResultResponse extensions apply this to every result and can attach pagination metadata.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
import com.caldano.gritty.persistence.ThemeSettings as ThemePersistence
import com.caldano.gritty.repository.models.ClassEntity
import com.caldano.gritty.repository.models.ClassStatus
import com.caldano.gritty.repository.models.ClassTags
import com.caldano.gritty.repository.models.ClassType
import com.caldano.gritty.repository.models.LayoutFormat
import com.caldano.gritty.repository.models.PaginatedScheduledClasses
import com.caldano.gritty.repository.models.ScheduledClass
import app.analytics.parseDateTimeValue
import app.analytics.parseIsoDateTime

/**
 * Nullable fields are passed through as null by the mappers below unless a mapper gives its own
 * default, as inLiveStreamWindow and isLiveStream do.
 */
data class ClassResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("available_spot_count")
    val availableSpotCount: Int?,
    @SerializedName("booking_start_datetime")
    val bookingStartDatetime: String?,
    @SerializedName("is_free_class")
    val isFreeClass: Boolean?,
    @SerializedName("capacity")
    val capacity: Int?,
    @SerializedName("class_tags")
    val classTags: List<ClassTagsResponse> = listOf(),
    @SerializedName("class_type")
    val classType: ClassTypeResponse?,
    @SerializedName("classroom_name")
    val classroomName: String?,
    @SerializedName("geo_check_in_end_datetime")
    val geoCheckInEndDateTime: String?,
    @SerializedName("geo_check_in_start_datetime")
    val geoCheckInStartDateTime: String?,
    @SerializedName("instructors")
    val instructors: List<InstructorResponse>,
    @SerializedName("is_cancelled")
    val isCancelled: Boolean?,
    @SerializedName("is_remaining_spot_count_public")
    val isRemainingSpotCountPublic: Boolean = false,
    @SerializedName("is_user_guest_reserved")
    val isUserGuestReserved: Boolean?,
    @SerializedName("is_user_reserved")
    val isUserReserved: Boolean?,
    @SerializedName("is_user_waitlisted")
    val isUserWaitlisted: Boolean?,
    @SerializedName("layout_format")
    val layoutFormat: String?,
    @SerializedName("location")
    val location: LocationResponse?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("should_show_studio_address")
    val shouldShowStudioAddress: Boolean,
    @SerializedName("start_date")
    val startDate: String?,
    @SerializedName("start_time")
    val startTime: String?,
    @SerializedName("start_datetime")
    val startDatetime: String?,
    @SerializedName("spot_options")
    val spotOptions: SpotOptions = SpotOptions(),
    @SerializedName("status")
    val status: String?,
    @SerializedName("waitlist_count")
    val waitlistCount: Int?,
    @SerializedName("reservations")
    val reservations: List<ClassReservation>?,
    @SerializedName("layout")
    val layout: LayoutResponse?,
    @SerializedName("in_live_stream_window")
    val inLiveStreamWindow: Boolean?,
    @SerializedName("is_late_cancel_overridden")
    val isLateCancelOverridden: Boolean,
) {
    init {
        AppLogger.updateVariableState()
    }
}

/**
 * Besides flattening, this picks the reservation id. The first reservation with isBookedForMe ==
 * true wins, and the userReservationId argument is used only otherwise. For example, with
 * reservations [r1 (false), r2 (true)] and argument "x", the result is "r2". With null
 * reservations, or none marked true, the result is "x", or null when no argument is given.
 */
fun ClassResponse.toClassEntity(userReservationId: String? = null): ClassEntity {
    AppLogger.logFunctionEntry()

    // A null status and any unrecognised status string both end up as ClassStatus.NONE.
    val classStatus = status?.toClassStatus ?: ClassStatus.NONE
    // Matching is exact and case-sensitive, so "pick-a-spot" gives PAS, while "Pick-A-Spot", null
    // or any other value gives OTHER.
    val layoutFormatClass = when (layoutFormat) {
        "first-come-first-serve" -> {
            LayoutFormat.FCFS
        }

        "pick-a-spot" -> {
            LayoutFormat.PAS
        }

        else -> LayoutFormat.OTHER
    }

    // bookingStartDatetime is parsed with parseIsoDateTime, while the other datetime fields use
    // parseDateTimeValue. Any null string stays null rather than being parsed.
    return ClassEntity(
        id = id,
        availableSpotCount = availableSpotCount,
        bookingStartDatetime = bookingStartDatetime?.parseIsoDateTime(),
        isFreeClass = isFreeClass,
        capacity = capacity,
        classTypeId = classType?.id,
        locationId = location?.id,
        shouldShowStudioAddress = shouldShowStudioAddress,
        startDateTime = startDatetime?.parseDateTimeValue(),
        isUserReserved = isUserReserved,
        // A reservation booked for the current user takes precedence over the given id
        userReservationId = reservations
            ?.firstOrNull { it.isBookedForMe == true }?.id ?: userReservationId,
        isUserWaitlisted = isUserWaitlisted,
        classStatus = classStatus,
        isInLiveStreamWindow = inLiveStreamWindow ?: false,
        geoCheckInStartDateTime = geoCheckInStartDateTime?.parseDateTimeValue(),
        geoCheckInEndDateTime = geoCheckInEndDateTime?.parseDateTimeValue(),
        locationLatitude = location?.latitude,
        locationLongitude = location?.longitude,
        layoutFormat = layoutFormatClass,
        isUserGuestReserved = isUserGuestReserved,
        isLateCancelOverridden = isLateCancelOverridden,
        waitListCount = waitlistCount,
        isRemainingSpotCountPublic = isRemainingSpotCountPublic,
        isCancelled = isCancelled,
        startDate = startDate,
        startTime = startTime,
        name = name,
        classroomName = classroomName
    )
}

typealias ClassStatusResponse = String

/**
 * Maps the server's display strings to enum values by exact match. For example, "Class Full" gives
 * CLASS_FULL, but "class full" falls through to NONE.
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
    // Arguments are positional, so their order must match the ClassTags constructor.
    return ClassTags(id, name, slug)
}

fun ClassTypeResponse.toClassType(): ClassType {
    AppLogger.logFunctionEntry()
    // A null isLiveStream is stored as false; the other fields are copied as they are.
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
 * toClassEntity is called without an id here, so userReservationId can come only from a
 * reservation marked isBookedForMe. Instructor mapping needs themePersistence, which is why
 * callers have to supply it.
 */
fun ClassResponse.toScheduledClass(themePersistence: ThemePersistence): ScheduledClass {
    AppLogger.logFunctionEntry()

    val classEntity = toClassEntity()

    // A class without a location yields a null location in the ScheduledClass.
    val locationEntity = location?.toLocation(location.regionResponse!!)

    val instructors = instructors.map { instructorResult ->
        AppLogger.d {
            "map: instructorResult=$instructorResult"
        }
        instructorResult.toInstructor(themePersistence)
    }

    return ScheduledClass(
        classEntity = classEntity,
        instructors = instructors,
        location = locationEntity,
        classType = classType?.toClassType(),
        spotOptions = spotOptions,
        layoutSpots = layout?.spots?.map { data ->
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
    // Produces one ScheduledClass per result, in the same order as results.
    return results.map { data ->
        AppLogger.d {
            "map: ClassResponse=$data"
        }
        data.toScheduledClass(themePersistence)
    }
}

fun ClassResultResponse.toScheduledClassesWithPagination(themePersistence: ThemePersistence): PaginatedScheduledClasses {
    AppLogger.logFunctionEntry()
    // The scheduled classes are mapped in full before pagination.meta is attached, and that
    // metadata is passed on unchanged.
    return PaginatedScheduledClasses(
        scheduledClasses = this.toScheduledClasses(themePersistence),
        pagination = paginationMeta.meta
    )
}
