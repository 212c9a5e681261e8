package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Every field defaults to null, so an instance may carry errors for only some keys.
 */
data class ReserveFormErrors(
    override val non_field_errors: List<String>? = null,
    @c_2("reservation_type")
    val reservationTypeErrors: List<String>? = null,
    @c_2("class_session")
    val classSessionErrors: List<String>? = null,
    @c_2("is_booked_for_me")
    val isBookedForMeErrors: List<String>? = null,
    @c_2("guest_email")
    val guestEmailErrors: List<String>? = null,
    @c_2("payment_option")
    val paymentOptionErrors: List<String>? = null,
    @c_2("spot")
    val spotFormErrors: List<String>? = null

) : FormErrors {
    init {
        AppLogger.trace()
    }
}
