/*
 * Emits each survey response's shouldCompleteSurvey value unchanged, with no null check, as a
 * Success state.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.XGShowCsatResponse
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
class CsatMapCollector(
    private val collector: FlowCollector<ApiState<Boolean?>>,
) : FlowCollector<XGShowCsatResponse> {

    override suspend fun emit(value: XGShowCsatResponse) {
        AppLogger.logDebug { "map: shouldShowCsatXG=${value}" }
        collector.emit(ApiState.Success(value.shouldCompleteSurvey))
    }

}
