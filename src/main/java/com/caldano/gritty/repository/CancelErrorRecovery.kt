/*
 * Works like ApiErrorRecovery: it logs the throwable, then emits an error state with a null model
 * to the given collector.
 */
package com.caldano.gritty.repository

import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector

class CancelErrorRecovery {
    suspend fun emitError(collector: FlowCollector<Any?>, ex: Throwable) {
        AppLogger.error(ex) { "emit(ApiState.Error(null, ex))" }
        collector.emit(ApiState.Error(model = null, throwable = ex))
    }
}
