/*
 * Converts each upstream MembershipsResponse into a membership list through toMembershipList. It
 * forwards the list as a Success state and logs the raw response first.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.MembershipsResponse
import com.caldano.gritty.api.models.toMembershipList
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
public class MembershipListCollector(
    private val collector: FlowCollector<ApiState<*>>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Other value types throw ClassCastException before anything is logged.
        val t = value as MembershipsResponse
        AppLogger.logInfo { MembershipsResponseMessage(t)() }
        collector.emit(ApiState.Success(model = t.toMembershipList()))
    }
}
