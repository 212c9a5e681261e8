package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
/** Converts uncaught exceptions into ApiState.Error */
class CatchErrorEmitter {

    suspend fun emitError(
        collector: FlowCollector<ApiState<*>>,
        ex: Throwable,
    ) {
        // Logs with the exception attached before emitting; the error body is always null.
        AppLogger.logException(ex) { "emit(ApiState.Error(null, ex))" }
        collector.emit(ApiState.Error(null, ex))
    }

}
