/*
 * Maps each membership response to a Membership, wraps it in Success, and emits the result of
 * passing that state through StateIdentity.asApiState.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.MembershipResponse
import com.caldano.gritty.api.models.toMembership
import com.caldano.gritty.repository.models.Membership
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
import app.membership.StateIdentity

class MembershipMapCollector(
    private val collector: FlowCollector<ApiState<Membership?>>,
) : FlowCollector<MembershipResponse> {

    override suspend fun emit(value: MembershipResponse) {
        AppLogger.logDebug { "map:CancelMembershipResponse Response = ${value}" }
        val success = ApiState.Success(
            model = value.toMembership()
        )
        // The emitted state is whatever asApiState returns, not necessarily the Success built
        // above.
        val membershipState = StateIdentity.asApiState(success)
        collector.emit(membershipState)
    }

}
