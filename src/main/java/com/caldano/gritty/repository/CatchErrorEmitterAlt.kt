/*
 * Logs a throwable and then emits ApiState.Error with null data for it. This is available both as
 * a collector extension and as a class method that receives the collector as an argument.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger as Logger
import app.logging.AppLogger

suspend fun FlowCollector<ApiState<*>>.CatchErrorEmitterAlt(t: Throwable) {
    return Logger.f(t) {
        "emit(ApiState.Error(null, ex))"

    }.run {
        emit(
            ApiState.Error(
                null,
                t,
            ),
        )
    }
}

/** Converts uncaught exceptions into ApiState.Error */
class CatchErrorEmitterAlt {

    suspend fun emitError(
        collector: FlowCollector<ApiState<*>>,
        ex: Throwable,
    ) {
        // The log call runs before the emit, so the exception is recorded even if downstream
        // emission fails.
        AppLogger.logException(ex) { "emit(ApiState.Error(null, ex))" }
        collector.emit(ApiState.Error(null, ex))
    }

}
