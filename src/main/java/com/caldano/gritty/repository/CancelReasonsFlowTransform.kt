/*
 * Presents a flow of cancel-reasons responses as an untyped flow. Collecting it collects the
 * source through a new CancelReasonsSuccessCollector, which maps each item on the way.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.CancelMembershipReasonsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CancelReasonsFlowTransform constructor(private val source: Flow<CancelMembershipReasonsResponse>): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(CancelReasonsSuccessCollector(collector))
    }
}
