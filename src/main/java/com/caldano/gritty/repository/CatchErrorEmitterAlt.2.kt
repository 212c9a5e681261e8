package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
/** Converts uncaught exceptions into ApiState.Error */
class CatchErrorEmitterAlt {

    suspend fun emitError(
        collector: FlowCollector<ApiState<*>>,
        ex: Throwable,
    ) {
        // The exception is logged first, then emitted as an Error whose body is null.
        AppLogger.logException(ex) { "emit(ApiState.Error(null, ex))" }
        collector.emit(ApiState.Error(null, ex))
    }

}
