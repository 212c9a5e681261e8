/*
 * Turns a throwable into ApiState.Error with null data on a collector, logging it first. It offers
 * two forms: an extension on the collector and a class method that takes the collector explicitly.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger as Logger
import app.logging.AppLogger

suspend fun FlowCollector<ApiState<*>>.CatchErrorEmitter(t: Throwable) {
    // Logging comes first so the throwable is recorded even if the emit below throws.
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
class CatchErrorEmitter {

    suspend fun emitError(
        collector: FlowCollector<ApiState<*>>,
        ex: Throwable,
    ) {
        AppLogger.logException(ex) { "emit(ApiState.Error(null, ex))" }
        collector.emit(ApiState.Error(null, ex))
    }

}
