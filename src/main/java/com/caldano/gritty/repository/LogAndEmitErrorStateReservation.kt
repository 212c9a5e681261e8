/*
 * Logs the throwable at error level and then emits an Error state with a null model, the same
 * steps as logAndEmitErrorState.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
public suspend fun FlowCollector<ApiState<*>>.logAndEmitErrorStateReservation(e: Throwable) {
    AppLogger.logError(e) { "emit(ApiState.Error(null, ex))" }
    emit(ApiState.Error(model = null, throwable = e))
}
