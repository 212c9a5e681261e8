/*
 * Adapts a flow of Completion values to Any?, wrapping each one in a success state through
 * CompletionSuccessCollector during collection.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CompletionFlowTransform constructor(private val source: Flow<Completion>): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(CompletionSuccessCollector(collector))
    }
}
