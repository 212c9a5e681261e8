/*
 * Same as CancelLoadingOnStart: it logs, then emits a loading state with a null model to the given
 * collector.
 */
package com.caldano.gritty.repository

import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector

class LoadingOnStart {
    suspend fun emitLoading(collector: FlowCollector<Any?>) {
        AppLogger.debug { "onStart: emit(ApiState.Loading(null))" }
        collector.emit(ApiState.Loading(null))
    }
}
