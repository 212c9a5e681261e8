/*
 * Exposes a reservation response flow as a flow of API states, where each collect call subscribes
 * to the source through a new ReservationCollector that shares the given repository.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.ReservationResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReservationFlow2(
    private val source: Flow<ReservationResponse>,
    private val accountRepository: AccountRepository
) : Flow<ApiState<*>> {
    override suspend fun collect(collector: FlowCollector<ApiState<*>>) =
        source.collect(ReservationCollector(collector, accountRepository))
}
