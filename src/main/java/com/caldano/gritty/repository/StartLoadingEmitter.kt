package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
/** Emits Loading on Flow start and forwards to collector. */
class StartLoadingEmitter {

    suspend fun emitLoading(collector: FlowCollector<ApiState<*>>) {
        AppLogger.logDebug { "onStart: emit(ApiState.Loading(null))" }
        // Loading carries a null model, so collectors must not read data from it.
        collector.emit(ApiState.Loading(null))
    }

}
