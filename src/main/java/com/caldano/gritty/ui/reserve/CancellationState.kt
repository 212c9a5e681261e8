/*
 * Models whether a reservation can be cancelled: Cancellable holds the reservation id, and
 * NonCancellable holds only a message string.
 */
package com.caldano.gritty.ui.reserve

import app.logging.AppLogger
sealed class CancellationState {
    init {
        AppLogger.logInit()
    }

    data class Cancellable(val reservationId: String) : CancellationState() {
        init {
            AppLogger.logInit()
        }
    }

    data class NonCancellable(val message: String) : CancellationState() {
        init {
            AppLogger.logInit()
        }
    }
}
