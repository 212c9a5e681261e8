/*
 * Exposes a flow of ReservationResponse as a flow of Success reservation states. Each collect call
 * builds a new ReservationStateCollector that shares the given repository, so every element is
 * converted as it arrives.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.ReservationResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReservationStateFlow(
    private val flow: Flow<ReservationResponse>,
    private val repository: AccountRepository
) : Flow<ApiState<Reservation>> {
    override suspend fun collect(collector: FlowCollector<ApiState<Reservation>>) = flow.collect(ReservationStateCollector(collector, repository))
}
