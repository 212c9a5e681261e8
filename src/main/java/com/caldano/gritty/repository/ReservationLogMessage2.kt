/*
 * Builds the log text for a reservation response only when invoked.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ReservationResponse

internal class ReservationLogMessage2(private val response: ReservationResponse) : () -> String {
    override fun invoke() = "map: Reservation=$response"
}
