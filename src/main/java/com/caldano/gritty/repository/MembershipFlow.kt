/*
 * Turns a flow of membership responses into membership states by collecting the source through a
 * MembershipMapCollector each time it is collected; source errors propagate to the caller.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.MembershipResponse
import com.caldano.gritty.repository.models.Membership
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps API response to Membership domain model. */
class MembershipFlow(
    private val source: Flow<MembershipResponse>,
) : Flow<ApiState<Membership?>> {

    override suspend fun collect(collector: FlowCollector<ApiState<Membership?>>) {
        source.collect(MembershipMapCollector(collector))
    }

}
