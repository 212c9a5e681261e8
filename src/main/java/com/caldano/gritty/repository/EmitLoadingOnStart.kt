/*
 * Logs an info line, then emits a Loading state with a null model to the receiver collector.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
public suspend fun FlowCollector<ApiState<*>>.emitLoadingOnStart() {
    AppLogger.logInfo { "onStart: emit(ApiState.Loading(null))" }
    this.emit(ApiState.Loading(model = null))
}
