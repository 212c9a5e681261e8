/*
 * Turns a flow of Unit results into Success states, collecting the upstream once per collect call
 * through a SuccessStateCollector.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SuccessStateFlow(
    private val flow: Flow<Unit>,
) : Flow<ApiState<Unit>> {
    override suspend fun collect(collector: FlowCollector<ApiState<Unit>>) = flow.collect(SuccessStateCollector(collector))
}
