/*
 * Converts each CreditsResponse from upstream into a list of credits with toCreditsList and
 * forwards that list downstream wrapped as a Success, logging the raw response first.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.repository.models.Credit as Credits
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.CreditsResponse
import com.caldano.gritty.api.models.toCreditsList
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
internal class CreditsStateCollector(
    private val collector: FlowCollector<ApiState<List<Credits>>>,
) : FlowCollector<CreditsResponse> {
    override suspend fun emit(value: CreditsResponse) {
        AppLogger.debug(message = CreditsLogMessage(value))
        collector.emit(ApiState.Success(value.toCreditsList()))
    }
}
