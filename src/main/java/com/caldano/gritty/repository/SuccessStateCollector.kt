/*
 * Forwards each Unit from upstream as a Success state to the wrapped collector, logging it through
 * SubmitCsatReviewLog first.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
internal class SuccessStateCollector(
    private val collector: FlowCollector<ApiState<Unit>>,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        AppLogger.debug(message = SubmitCsatReviewLog(value))
        collector.emit(ApiState.Success(value))
    }
}
