package com.caldano.gritty.api.models

import app.logging.AppLogger
/**
 * These strings repeat the @SerializedName keys of ReserveForm and ReserveFormErrors; change them
 * together.
 */
object ReserveFormFieldKeys {

    const val RESERVATION_TYPE = "reservation_type"
    const val CLASS_SESSION = "class_session"
    const val IS_BOOKED_FOR_ME = "is_booked_for_me"
    const val GUEST_EMAIL = "guest_email"
    const val PAYMENT_OPTION = "payment_option"
    const val SPOT = "spot"

    init {
        AppLogger.trace()
    }
}
