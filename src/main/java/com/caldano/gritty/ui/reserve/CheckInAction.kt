/*
 * Defines the closed set of check-in actions (initial load, refresh and checking a user in), each
 * carrying the reservation id; constructing one calls Logger.log() from the base init and then
 * from its own.
 */
package com.caldano.gritty.ui.reserve

import com.caldano.gritty.repository.models.ScheduledClass
import app.logging.AppLogger as Logger
sealed class CheckInAction {
    init { Logger.log() }

    data class InitAction(val reservationId: String, val isHistory: Boolean) : CheckInAction() {
        init { Logger.log() }
    }
    data class RefreshAction(val reservationId: String, val isHistory: Boolean) : CheckInAction() {
        init { Logger.log() }
    }
    data class CheckInUserAction(val reservationId: String, val scheduledClass: ScheduledClass?) : CheckInAction() {
        init { Logger.log() }
    }
}
