/*
 * Maps each cancellation-penalty response into a CancellationPenalty model and emits it downstream
 * as a success state. The penalty flag is copied as is. A missing or empty message is replaced by
 * a string resource read through the repository's resources.
 */
package com.caldano.gritty.repository

import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.CancellationPenaltyResponse
import com.caldano.gritty.repository.models.CancellationPenalty
import kotlinx.coroutines.flow.FlowCollector

class CancellationPenaltyCollector constructor(
    private val collector: FlowCollector<Any?>,
    private val repository: AccountRepository
) : FlowCollector<CancellationPenaltyResponse> {
    override suspend fun emit(value: CancellationPenaltyResponse) {
        AppLogger.debug { "map: CancellationPenaltyResponse=$value" }
        val isPenalty = value.isPenaltyCancel
        // Fall back to a local string when the server sends no message
        val message = if (value.message.isNullOrEmpty()) {
            repository.resources.getString(R.string.terminate_membership)
        } else {
            value.message
        }
        val cancellationPenalty = CancellationPenalty(
            isPenaltyCancel = isPenalty,
            message = message
        )
        collector.emit(
            ApiState.Success(
                cancellationPenalty
            )
        )
    }
}
