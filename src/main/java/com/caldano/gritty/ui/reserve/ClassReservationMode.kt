/*
 * Tells the two reservation modes, PAS and FCFS, apart; each holds only the class id, so equality
 * between instances comes down to that id.
 */
package com.caldano.gritty.ui.reserve

import app.logging.AppLogger
sealed class ClassReservationMode {
    init {
        AppLogger.logInit()
    }

    data class PasReservation(val classId: String) : ClassReservationMode() {
        init {
            AppLogger.logInit()
        }
    }

    data class FcfsReservation(val classId: String) : ClassReservationMode() {
        init {
            AppLogger.logInit()
        }
    }
}
