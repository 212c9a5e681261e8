/*
 * Logs and emits a Loading state with no model to the given collector; it holds no state.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
class StartLoadingEmitterB() {

    suspend fun emitLoading(collector: FlowCollector<ApiState<*>>) {
        AppLogger.logDebug { "onStart: emit(ApiState.Loading(null))" }
        collector.emit(ApiState.Loading(null))
    }

}
