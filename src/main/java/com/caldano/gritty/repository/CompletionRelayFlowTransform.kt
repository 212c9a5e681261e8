/*
 * Gives a Completion flow an Any? shape; collecting it collects the source once through a new
 * CompletionRelayCollector.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CompletionRelayFlowTransform constructor(private val source: Flow<Completion>): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(CompletionRelayCollector(collector))
    }
}
