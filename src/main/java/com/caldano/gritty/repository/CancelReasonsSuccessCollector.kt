/*
 * Receives each cancel-reasons response, converts it into the domain reasons model and forwards it
 * downstream as a success state, logging the raw response first.
 */
package com.caldano.gritty.repository

import app.membership.asApiState
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.CancelMembershipReasonsResponse
import com.caldano.gritty.api.models.toCancelMembershipReasons
import kotlinx.coroutines.flow.FlowCollector

class CancelReasonsSuccessCollector constructor(private val collector: FlowCollector<Any?>): FlowCollector<CancelMembershipReasonsResponse> {
    override suspend fun emit(value: CancelMembershipReasonsResponse) {
        AppLogger.debug { "map:CancelMembershipReasonsResponse Response = $value" }
        // The converted reasons are wrapped in a success state and passed through asApiState
        // before they reach the downstream collector.
        collector.emit(
            asApiState(ApiState.Success(value.toCancelMembershipReasons()))
        )
    }
}
