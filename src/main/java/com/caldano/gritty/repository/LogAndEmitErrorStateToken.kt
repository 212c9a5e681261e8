/*
 * Logs the given throwable at error level, then passes a null-model Error state wrapping it to the
 * receiver collector.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
public suspend fun FlowCollector<ApiState<*>>.logAndEmitErrorStateToken(e: Throwable) {
    AppLogger.logError(e) { "emit(ApiState.Error(null, ex))" }
    emit(ApiState.Error(model = null, throwable = e))
}
