/*
 * Adapts a downstream collector of Completion states so that each raw Completion it receives is
 * logged at debug level and then forwarded wrapped as a Success.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
internal class CompletionStateCollector(
    private val collector: FlowCollector<ApiState<Completion>>,
) : FlowCollector<Completion> {
    override suspend fun emit(value: Completion) {
        AppLogger.debug(message = CompletionLog2(value))
        collector.emit(ApiState.Success(value))
    }
}
