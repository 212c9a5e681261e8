/*
 * Wraps a Completion flow so that collecting it yields Success states. Each collect call collects
 * the upstream flow once, through a new CompletionStateCollector.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CompletionStateFlow(
    private val flow: Flow<Completion>,
) : Flow<ApiState<Completion>> {
    /**
     * Upstream exceptions pass through unchanged, and nothing here emits Loading or Error states.
     */
    override suspend fun collect(collector: FlowCollector<ApiState<Completion>>) = flow.collect(CompletionStateCollector(collector))
}
