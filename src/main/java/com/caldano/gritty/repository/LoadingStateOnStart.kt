/*
 * Emits one Loading state with no data into a collector of Unit results, after writing a debug log
 * line.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
internal class LoadingStateOnStart {
    suspend fun collectWith(collector: FlowCollector<ApiState<Unit>>) {
        AppLogger.debug { "onStart: emit(ApiState.Loading(null))" }
        collector.emit(ApiState.Loading(null))
    }
}
