/*
 * Logs the cause at info level, then emits an Error state with a null model and that throwable.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
public suspend fun FlowCollector<ApiState<*>>.emitErrorOnCatch(cause: Throwable) {
    AppLogger.logInfo { "catch: emit(ApiState.Error(null, ${cause}))" }
    this.emit(ApiState.Error(model = null, throwable = cause))
}
