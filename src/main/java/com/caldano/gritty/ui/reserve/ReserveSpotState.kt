/*
 * Sealed states for the spot-reservation view: five are parameterless singletons and two carry
 * data, a message or the spot lists. Each construction calls AppLogger.trace from the base init
 * and then from the case init.
 */
package com.caldano.gritty.ui.reserve

import com.caldano.gritty.repository.models.Spot
import app.logging.AppLogger
sealed class ReserveSpotState {
    init {
        AppLogger.trace()
    }

    object Loading : ReserveSpotState() {
        init {
            AppLogger.trace()
        }
    }

    object Init : ReserveSpotState() {
        init {
            AppLogger.trace()
        }
    }

    object Loaded : ReserveSpotState() {
        init {
            AppLogger.trace()
        }
    }

    data class Message(val message: String) : ReserveSpotState() {
        init {
            AppLogger.trace()
        }
    }

    /**
     * userSpot is nullable while spots and guestSpots are non-null, so a missing user spot is null
     * and the lists can at most be empty.
     */
    data class SpotsUpdated(
        val spots: List<Spot>,
        val userSpot: Spot?,
        val guestSpots: List<Spot>,
        val spotOptionsVisibility: PasReservableState
    ) : ReserveSpotState() {
        init {
            AppLogger.trace()
        }
    }

    object Retry : ReserveSpotState() {
        init {
            AppLogger.trace()
        }
    }

    object Refreshing : ReserveSpotState() {
        init {
            AppLogger.trace()
        }
    }
}
