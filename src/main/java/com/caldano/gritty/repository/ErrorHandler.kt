/*
 * Logs a failure together with its throwable, then emits it to the collector as an ApiState.Error
 * with a null model.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorHandler<T> {
    private fun errorLogMessage() = "emit(ApiState.Error(null, ex))"

    suspend fun collectError(state: FlowCollector<ApiState<T>>, error: Throwable) {
        AppLogger.logThrowable(error) { errorLogMessage() }
        state.emit(ApiState.Error(model = null, throwable = error))
    }
}
