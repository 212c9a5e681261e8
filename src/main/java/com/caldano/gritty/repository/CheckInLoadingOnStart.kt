/*
 * Emits one Loading state with no data to a waiver-state collector, after writing a debug log
 * line.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
internal class CheckInLoadingOnStart {
    suspend fun collectWith(collector: FlowCollector<ApiState<Waiver>>) {
        AppLogger.debug { "onStart: emit(ApiState.Loading(null))" }
        collector.emit(ApiState.Loading(null))
    }
}
