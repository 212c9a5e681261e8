/*
 * Each state instance created logs through AppLogger.logInit twice, once from the base init and
 * once from its own; the Idle object does so only on first use.
 */
package com.caldano.gritty.ui.reserve

import com.caldano.gritty.repository.models.Reservation
import app.logging.AppLogger
/**
 * Reservation steps: Idle, or Loaded holding a reservation.
 */
sealed class ReservationState {
    init {
        AppLogger.logInit()
    }

    object Idle : ReservationState() {
        init {
            AppLogger.logInit()
        }
    }

    data class Loaded(val reservation: Reservation) : ReservationState() {
        init {
            AppLogger.logInit()
        }
    }
}
