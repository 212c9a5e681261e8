/*
 * Logs a throwable at error level as part of the message text, then emits it downstream as an
 * Error state with no model.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
/** Logs and forwards an error state to downstream collector. */
class ErrorLoggingEmitter() {

    suspend fun emitError(
        collector: FlowCollector<ApiState<*>>,
        throwable: Throwable,
    ) {
        AppLogger.logError { "emit(ApiState.Error(null, ${throwable})" }
        collector.emit(ApiState.Error(model = null, throwable = throwable))
    }

}
