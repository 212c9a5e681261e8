/*
 * Relays each Completion downstream unchanged except for wrapping it in a success state, logging
 * every value first; apart from the log text it matches CompletionSuccessCollector.
 */
package com.caldano.gritty.repository

import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.FlowCollector

class CompletionRelayCollector constructor(private val collector: FlowCollector<Any?>): FlowCollector<Completion> {
    override suspend fun emit(value: Completion) {
        AppLogger.debug { "map: Completion=$value" }
        collector.emit(
            ApiState.Success(
                value
            )
        )
    }
}
