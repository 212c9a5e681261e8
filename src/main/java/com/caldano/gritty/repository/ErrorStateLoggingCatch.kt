/*
 * Reports a failure to a credit-state collector as an Error state that carries the original cause
 * and no data, logging it only as a warning.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.repository.models.Credit as Credits
import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
internal class ErrorStateLoggingCatch {
    suspend fun collectErrorWith(collector: FlowCollector<ApiState<Credits>>, cause: Throwable) {
        AppLogger.warn { "emit(ApiState.Error(null, $cause)" }
        collector.emit(ApiState.Error(null, cause))
    }
}
