/*
 * Models reserve, buy and do-nothing actions as a sealed hierarchy so a when over them can be
 * exhaustive; constructing one logs from the base init, then its own.
 */
package com.caldano.gritty.ui.reserve

import com.caldano.gritty.api.models.ReservationType
import app.logging.AppLogger as Logger
sealed class ReservationAction2 {
    init { Logger.log() }

    data class ReserveAction(val reservationType: ReservationType) : ReservationAction2() {
        init { Logger.log() }
    }
    data class BuyAction(val locationId: String, val reservationType: ReservationType) : ReservationAction2() {
        init { Logger.log() }
    }
    /**
     * As a singleton, its init chain runs once, on first access.
     */
    object NoOpAction: ReservationAction2() {
        init { Logger.log() }
    }
}
