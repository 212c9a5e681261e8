package com.caldano.gritty.ui.reserve

import app.logging.AppLogger.logInit

sealed class ReservationAction {

    init {
        logInit()
    }

    data class Buy(val reservationId: String, val locationId: String) : ReservationAction() {
        init {
            logInit()
        }
    }

    /**
     * Carries the same two ids as Buy, plus an isHistory flag.
     */
    data class Purchased(
        val reservationId: String, val locationId: String, val isHistory: Boolean
    ) : ReservationAction() {
        init {
            logInit()
        }
    }
}
