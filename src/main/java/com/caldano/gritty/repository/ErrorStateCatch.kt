/*
 * Turns a failure into an Error state with no data for a Completion-state collector, logging the
 * cause at error level before emitting it unchanged.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
internal class ErrorStateCatch {
    suspend fun collectErrorWith(collector: FlowCollector<ApiState<Completion>>, cause: Throwable) {
        AppLogger.error(cause) { "emit(ApiState.Error(null, ex))" }
        collector.emit(ApiState.Error(null, cause))
    }
}
