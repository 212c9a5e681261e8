/*
 * Logs an info line, then emits a null-model Loading state into the receiver collector, matching
 * the other onStart loading helpers.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
public suspend fun FlowCollector<ApiState<*>>.emitLoadingOnStartEphemeral() {
    AppLogger.logInfo { "onStart: emit(ApiState.Loading(null))" }
    emit(ApiState.Loading(model = null))
}
