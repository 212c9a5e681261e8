/*
 * Wraps a flow of nullable states so that collecting it drops loading states through
 * StateFilterCollector and forwards the rest.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StateFilterFlowTransform constructor(private val source: Flow<ApiState<*>?>): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(StateFilterCollector(collector))
    }
}
