/*
 * Holds one reservation as Gson reads it from JSON, with each property tied to its snake_case key
 * through SerializedName. Only id and classSession are non-null; every other property is nullable,
 * so a key that is missing or null in the payload leaves null here. The companion holds sort
 * values for reservation list queries, and the init block logs each instance built through the
 * constructor.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class ReservationResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("booked_by")
    val bookedBy: String?,
    @SerializedName("class_session")
    val classSession: ClassResponse,
    @SerializedName("guest_email")
    val guestEmail: String?,
    @SerializedName("is_booked_by_me")
    val isBookedByMe: Boolean?,
    @SerializedName("is_booked_for_me")
    val isBookedForMe: Boolean?,
    @SerializedName("is_upcoming")
    val isUpcoming: Boolean?,
    @SerializedName("payment_option")
    val paymentOption: PaymentOptionResponse?,
    @SerializedName("reservation_type")
    val reservationType: String?,
    @SerializedName("spot")
    val spot: SpotResponse?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("waitlist_position")
    val waitlistPosition: Int?,
    @SerializedName("live_stream_url")
    val liveStreamUrl: String?,
    @SerializedName("live_stream_window")
    val liveStreamWindow: Int?,
    @SerializedName("are_add_ons_available")
    val areAddOnsAvailable: Boolean?,
    @SerializedName("is_change_spots_enabled")
    val isChangeSpotsEnabled: Boolean?
) {

    companion object {

        /**
         * The descending and ascending values differ only by the leading minus sign on the same
         * field name.
         */
        const val DESC_CLASS_START_TIME_SORTING_QUERY_PARAM = "-class_start_datetime"

        const val ASC_CLASS_START_TIME_SORTING_QUERY_PARAM = "class_start_datetime"

        const val DESC_SORTING_QUERY_PARAM = "-start_datetime"
    }

    init {
        AppLogger.logCreated()
    }
}
