/*
 * Holds a list of reservations that are already repository models, for class history.
 */
package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.Reservation
import app.logging.AppLogger as Logger
data class PaginatedClassHistory(val classHistory: List<Reservation>) {
    init {
        Logger.log()
    }
}
