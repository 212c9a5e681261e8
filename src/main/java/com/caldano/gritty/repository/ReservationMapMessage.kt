/*
 * Lazy log-message builder that embeds the whole ReservationResponse through its string form.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ReservationResponse

internal class ReservationMapMessage(private val response: ReservationResponse) : () -> String {
    override fun invoke() = "map: Reservation=$response"
}
