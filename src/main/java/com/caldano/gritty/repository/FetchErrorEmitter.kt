/*
 * Logs a throwable through the exception logger, passing the throwable itself, then emits it
 * downstream as an Error state with a null model.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
/** Converts uncaught exceptions into ApiState.Error */
class FetchErrorEmitter() {

    suspend fun emitError(
        collector: FlowCollector<ApiState<*>>,
        ex: Throwable,
    ) {
        AppLogger.logException(ex) { "emit(ApiState.Error(null, ex))" }
        collector.emit(ApiState.Error(null, ex))
    }

}
