package com.caldano.gritty.ui.home

import com.caldano.gritty.repository.models.ScheduledClass
import app.logging.AppLogger as Logger
sealed class HomeAction {

    object Refresh: HomeAction() {
        init {
            Logger.created()
        }
    }

    /**
     * scheduledClass may be null; reservationId is always given.
     */
    data class CheckInUser(
        val reservationId: String,
        val scheduledClass: ScheduledClass?
    ): HomeAction() {
        init {
            Logger.created()
        }
    }

    object DismissInterface: HomeAction() {
        init {
            Logger.created()
        }
    }
}
