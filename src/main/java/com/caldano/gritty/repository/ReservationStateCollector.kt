/*
 * Maps each ReservationResponse from upstream to a Reservation using the repository's theme
 * persistence, then forwards it wrapped as a Success after logging the raw response.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.ReservationResponse
import com.caldano.gritty.api.models.toReservation
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
internal class ReservationStateCollector(
    private val collector: FlowCollector<ApiState<Reservation>>,
    private val repository: AccountRepository
) : FlowCollector<ReservationResponse> {
    override suspend fun emit(value: ReservationResponse) {
        AppLogger.debug(message = ReservationLogMessage2(value))
        // The theme persistence is read from the repository at each emission, not captured when
        // the collector is built.
        collector.emit(ApiState.Success(value.toReservation(repository.themePersistence)))
    }
}
