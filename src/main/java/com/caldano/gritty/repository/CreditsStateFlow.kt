/*
 * Presents a flow of CreditsResponse values as a flow of Success states holding credit lists. Each
 * collect call collects the upstream once, converting every element through a new
 * CreditsStateCollector.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.repository.models.Credit as Credits
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.CreditsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CreditsStateFlow(
    private val flow: Flow<CreditsResponse>,
) : Flow<ApiState<List<Credits>>> {
    override suspend fun collect(collector: FlowCollector<ApiState<List<Credits>>>) = flow.collect(CreditsStateCollector(collector))
}
