/*
 * Logs a caught throwable, then emits it downstream as an ApiState.Error with a null model so that
 * collectors receive the failure as a state.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal class CatchErrorHandler<T> {
    private fun catchLogMessage(e: Throwable) = "catch: emit(ApiState.Error(null, $e))"

    suspend fun collectError(state: FlowCollector<ApiState<T>>, error: Throwable) {
        AppLogger.log { catchLogMessage(error) }
        state.emit(ApiState.Error(model = null, throwable = error))
    }
}
