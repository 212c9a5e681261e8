/*
 * Forwards each Completion to the downstream collector as a success state after a debug log;
 * nothing is filtered, so every source value produces one emission.
 */
package com.caldano.gritty.repository

import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.FlowCollector

class CompletionSuccessCollector constructor(private val collector: FlowCollector<Any?>): FlowCollector<Completion> {
    override suspend fun emit(value: Completion) {
        AppLogger.debug { "map: completionResponse=$value"  }
        collector.emit(ApiState.Success(value))
    }
}
