/*
 * Presents a penalty-response flow as an untyped flow. Each collection runs the source through a
 * new CancellationPenaltyCollector, which gets the repository for the fallback message lookup.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.CancellationPenaltyResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CancellationPenaltyFlowTransform constructor(
    private val source: Flow<CancellationPenaltyResponse>,
    private val repository: AccountRepository
): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(CancellationPenaltyCollector(collector, repository))
    }
}
