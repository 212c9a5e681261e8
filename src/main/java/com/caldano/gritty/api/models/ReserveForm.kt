/*
 * Request body for booking a class session, serialized by Gson under the snake_case keys below.
 * The guest email, payment option and spot may be null, and the spot defaults to null when
 * omitted.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class ReserveForm(
    @SerializedName("reservation_type")
    val reservationType: ReservationType,
    @SerializedName("class_session")
    val classSession: ClassSessionBody,
    @SerializedName("is_booked_for_me")
    val isBookedForMe: Boolean,
    @SerializedName("guest_email")
    val guestEmail: String?,
    @SerializedName("payment_option")
    val paymentOption: PaymentOptionBody?,
    @SerializedName("spot")
    val spotForm: SpotForm? = null
) {

    /**
     * Runs on every construction, including each instance Gson creates.
     */
    init {
        AppLogger.trace()
    }
}
