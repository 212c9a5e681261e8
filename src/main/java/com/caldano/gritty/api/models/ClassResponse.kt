package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Constructor callers must supply every field that has no default. When a caller omits them,
 * classTags becomes an empty list, isRemainingSpotCountPublic becomes false, and spotOptions
 * becomes a new SpotOptions(). Equality, hashCode and copy() cover every field listed here.
 */
data class ClassResponse(
    @c_2("id")
    val id: String,
    @c_2("available_spot_count")
    val availableSpotCount: Int?,
    @c_2("booking_start_datetime")
    val bookingStartDatetime: String?,
    @c_2("is_free_class")
    val isFreeClass: Boolean?,
    @c_2("capacity")
    val capacity: Int?,
    @c_2("class_tags")
    val classTags: List<ClassTagsResponse> = listOf(),
    @c_2("class_type")
    val classType: ClassTypeResponse?,
    @c_2("classroom_name")
    val classroomName: String?,
    @c_2("geo_check_in_end_datetime")
    val geoCheckInEndDateTime: String?,
    @c_2("geo_check_in_start_datetime")
    val geoCheckInStartDateTime: String?,
    @c_2("instructors")
    val instructors: List<InstructorResponse>,
    @c_2("is_cancelled")
    val isCancelled: Boolean?,
    @c_2("is_remaining_spot_count_public")
    val isRemainingSpotCountPublic: Boolean = false,
    @c_2("is_user_guest_reserved")
    val isUserGuestReserved: Boolean?,
    @c_2("is_user_reserved")
    val isUserReserved: Boolean?,
    @c_2("is_user_waitlisted")
    val isUserWaitlisted: Boolean?,
    @c_2("layout_format")
    val layoutFormat: String?,
    @c_2("location")
    val location: LocationResponse?,
    @c_2("name")
    val name: String?,
    @c_2("should_show_studio_address")
    val shouldShowStudioAddress: Boolean,
    @c_2("start_date")
    val startDate: String?,
    @c_2("start_time")
    val startTime: String?,
    @c_2("start_datetime")
    val startDatetime: String?,
    @c_2("spot_options")
    val spotOptions: SpotOptions = SpotOptions(),
    @c_2("status")
    val status: String?,
    @c_2("waitlist_count")
    val waitlistCount: Int?,
    @c_2("reservations")
    val reservations: List<ClassReservation>?,
    @c_2("layout")
    val layout: LayoutResponse?,
    @c_2("in_live_stream_window")
    val inLiveStreamWindow: Boolean?,
    @c_2("is_late_cancel_overridden")
    val isLateCancelOverridden: Boolean,
) {
    init {
        // This runs on every construction, so each copy() of an instance triggers it again.
        AppLogger.updateVariableState()
    }
}
