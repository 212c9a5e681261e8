/*
 * Pushes a single Loading state with null data to a reservation-state collector, logging the
 * emission at debug level beforehand.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
internal class ReservationLoadingOnStart {
    suspend fun collectWith(collector: FlowCollector<ApiState<Reservation>>) {
        AppLogger.debug { "onStart: emit(ApiState.Loading(null))" }
        collector.emit(ApiState.Loading(null))
    }
}
