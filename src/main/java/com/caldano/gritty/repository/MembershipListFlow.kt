/*
 * A Flow that collects the upstream again on each collection and sends every value through a
 * MembershipListCollector wrapping the downstream collector.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class MembershipListFlow(private val upstream: Flow<Any?>) : Flow<ApiState<*>> {
    override suspend fun collect(collector: FlowCollector<ApiState<*>>) {
        upstream.collect(MembershipListCollector(collector))
    }
}
