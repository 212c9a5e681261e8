/*
 * Turns a flow of survey responses into Boolean states by collecting the source through a
 * CsatMapCollector on each collect call.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.XGShowCsatResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps API response to Boolean(shouldComplete). */
class CsatFlow(
    private val source: Flow<XGShowCsatResponse>,
) : Flow<ApiState<Boolean?>> {

    override suspend fun collect(collector: FlowCollector<ApiState<Boolean?>>) {
        source.collect(CsatMapCollector(collector))
    }

}
