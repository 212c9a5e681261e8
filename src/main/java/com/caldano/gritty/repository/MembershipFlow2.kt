/*
 * Exposes a membership response flow as a flow of API states, where each collect call subscribes
 * to the source through a new MembershipCollector.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.MembershipResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MembershipFlow2(private val source: Flow<MembershipResponse>) : Flow<ApiState<*>> {
    override suspend fun collect(collector: FlowCollector<ApiState<*>>) =
        source.collect(MembershipCollector(collector))
}
