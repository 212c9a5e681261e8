/*
 * Holds per-field validation errors for a reservation request, each under the same key as the
 * matching ReserveForm field. non_field_errors has no @SerializedName, so it is matched by its
 * property name. A key missing from the response leaves its list null.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class ReserveFormErrors(
    override val non_field_errors: List<String>? = null,
    @SerializedName("reservation_type")
    val reservationTypeErrors: List<String>? = null,
    @SerializedName("class_session")
    val classSessionErrors: List<String>? = null,
    @SerializedName("is_booked_for_me")
    val isBookedForMeErrors: List<String>? = null,
    @SerializedName("guest_email")
    val guestEmailErrors: List<String>? = null,
    @SerializedName("payment_option")
    val paymentOptionErrors: List<String>? = null,
    @SerializedName("spot")
    val spotFormErrors: List<String>? = null

) : FormErrors {
    /**
     * Logs a trace each time an error object is built.
     */
    init {
        AppLogger.trace()
    }
}
