/*
 * Adapts membership responses into API states: each response is logged, converted with
 * toMembership and emitted downstream wrapped in ApiState.Success, giving one output per input.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.MembershipResponse
import com.caldano.gritty.api.models.toMembership
import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal class MembershipCollector(
    private val collector: FlowCollector<ApiState<*>>
) : FlowCollector<MembershipResponse> {
    override suspend fun emit(value: MembershipResponse) {
        AppLogger.log { MembershipLogMessage2(value)() }
        collector.emit(ApiState.Success(value.toMembership()))
    }
}
