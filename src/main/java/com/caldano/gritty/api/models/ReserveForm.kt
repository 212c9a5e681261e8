package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Only spotForm has a default; guestEmail and paymentOption must be passed explicitly, even when
 * null.
 */
data class ReserveForm(
    @c_2("reservation_type")
    val reservationType: ReservationType,
    @c_2("class_session")
    val classSession: ClassSessionBody,
    @c_2("is_booked_for_me")
    val isBookedForMe: Boolean,
    @c_2("guest_email")
    val guestEmail: String?,
    @c_2("payment_option")
    val paymentOption: PaymentOptionBody?,
    @c_2("spot")
    val spotForm: SpotForm? = null
) {

    init {
        AppLogger.trace()
    }
}
