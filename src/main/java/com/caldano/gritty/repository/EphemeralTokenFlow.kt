/*
 * A Flow that collects the upstream again on each collection and passes every value through an
 * EphemeralTokenCollector wrapping the downstream collector.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class EphemeralTokenFlow(private val upstream: Flow<Any?>) : Flow<ApiState<*>> {
    override suspend fun collect(collector: FlowCollector<ApiState<*>>) {
        upstream.collect(EphemeralTokenCollector(collector))
    }
}
