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
     * checkInSource, the class checked in to, may be null; reservationId is always given.
     */
    data class CheckInUser(
        val reservationId: String,
        val checkInSource: ScheduledClass?
    ): HomeAction() {
        init {
            Logger.created()
        }
    }

    object Dismiss: HomeAction() {
        init {
            Logger.created()
        }
    }
}
