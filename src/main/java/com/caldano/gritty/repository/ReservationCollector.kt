/*
 * Adapts reservation responses into API states: each response is logged, converted with
 * toReservation and emitted downstream as ApiState.Success.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.ReservationResponse
import com.caldano.gritty.api.models.toReservation
import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal class ReservationCollector(
    private val collector: FlowCollector<ApiState<*>>,
    private val accountRepository: AccountRepository
) : FlowCollector<ReservationResponse> {
    override suspend fun emit(value: ReservationResponse) {
        AppLogger.log { ReservationMapMessage(value)() }
        // The theme persistence is read from the repository for each item and handed to
        // toReservation for the conversion.
        collector.emit(
            ApiState.Success(
                value.toReservation(
                    themePersistence = accountRepository.themePersistence
                )
            )
        )
    }
}
