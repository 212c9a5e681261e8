/*
 * Tells whether the non-standard PAS reservable option is shown: Visible carries that type,
 * PasReservableHidden stands for hiding it, and both log when created.
 */
package com.caldano.gritty.ui.reserve

import com.caldano.gritty.repository.models.ReservableType
import app.logging.AppLogger.logInit

sealed class PasReservableState {

    init {
        logInit()
    }

    data class Visible(val nonStandardPasReservableType: ReservableType.PAS.NonStandard) :
        PasReservableState() {

        init {
            logInit()
        }
    }


    object PasReservableHidden : PasReservableState() {
        init {
            logInit()
        }
    }

}
