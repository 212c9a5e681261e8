package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

data class ClassReservation(
    @field:c_2("id") val id: String,
    @field:c_2("is_booked_for_me") val isBookedForMe: Boolean?,
) {
    /**
     * Runs on every construction, including copy(), so each instance is tracked.
     */
    init {
        AppLogger.track()
    }
}
