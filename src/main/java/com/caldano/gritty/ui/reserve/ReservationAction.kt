package com.caldano.gritty.ui.reserve

import app.logging.AppLogger.logInit

sealed class ReservationAction {

    init {
        logInit()
    }

    data class BuyAction(val reservationId: String, val locationId: String) : ReservationAction() {
        init {
            logInit()
        }
    }

    /**
     * Carries the same two ids as BuyAction, plus an isHistory flag.
     */
    data class PurchasedAction(
        val reservationId: String, val locationId: String, val isHistory: Boolean
    ) : ReservationAction() {
        init {
            logInit()
        }
    }
}
