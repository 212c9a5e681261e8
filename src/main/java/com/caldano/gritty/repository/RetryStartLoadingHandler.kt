/*
 * Logs the start, then emits an ApiState.Loading with a null model to the given collector, giving
 * downstream an initial loading state.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal class RetryStartLoadingHandler<T> {
    private fun startLogMessage() = "onStart: emit(ApiState.Loading(null)"

    suspend fun collectStart(collector: FlowCollector<ApiState<T>>) {
        AppLogger.log { startLogMessage() }
        collector.emit(ApiState.Loading(model = null))
    }
}
