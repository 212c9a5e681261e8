/*
 * Lists the actions the reserve flow handles: starting it for a class, swapping a reservation's
 * spot, choosing a spot, or reserving with an explicit ReservationType and no spot. Kotlin runs
 * the parent init before each subclass init, so building any action calls AppLogger.logInit twice.
 */
package com.caldano.gritty.ui.reserve

import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.repository.models.Spot
import app.logging.AppLogger
sealed class ReserveAction {
    init {
        AppLogger.logInit()
    }

    /**
     * alreadySelectedUserSpot is nullable, so the flow can start with or without a spot already
     * chosen.
     */
    data class Init(
        val classId: String,
        val alreadySelectedUserSpot: Spot?,
        val isUpcoming: Boolean,
    ) : ReserveAction() {
        init {
            AppLogger.logInit()
        }
    }

    data class SwapSpots(val reservationId: String, val spot: Spot) : ReserveAction() {
        init {
            AppLogger.logInit()
        }
    }

    data class SelectSpot(
        val classId: String,
        val spot: Spot,
        val isForGuest: Boolean,
        val isQuickReserve: Boolean,
    ) : ReserveAction() {
        init {
            AppLogger.logInit()
        }
    }

    data class ReserveNonStandard(
        val classId: String,
        val isForGuest: Boolean,
        val reservationType: ReservationType,
    ) : ReserveAction() {
        init {
            AppLogger.logInit()
        }
    }
}
