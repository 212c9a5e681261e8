package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
/** Emits Loading on Flow start and forwards to collector. */
class StartLoadingEmitterAlt {

    suspend fun emitLoading(collector: FlowCollector<ApiState<*>>) {
        AppLogger.logDebug { "onStart: emit(ApiState.Loading(null))" }
        // The model is null; collectors should treat this state as having no data.
        collector.emit(ApiState.Loading(null))
    }

}
