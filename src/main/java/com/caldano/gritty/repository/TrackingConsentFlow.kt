/*
 * Turns a flow of tracking consent responses into ApiState values. Each response collected from
 * the source is logged, converted and emitted as exactly one Success.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.TrackingConsentResponse
import com.caldano.gritty.api.models.toTrackingConsentCopy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger as Logger
internal class TrackingConsentFlow(private val source: Flow<TrackingConsentResponse>) : Flow<ApiState<*>> {
    override suspend fun collect(collector: FlowCollector<ApiState<*>>) = source.collect(TrackingConsentFlow.Companion.mapping(collector))
    private companion object {
        private fun mapping(collector: FlowCollector<ApiState<*>>) = object : FlowCollector<TrackingConsentResponse> {
            override suspend fun emit(trackingConsentResponse: TrackingConsentResponse) {
                Logger.v {
                    "map: trackingConsentResponse=$trackingConsentResponse"
                }

                // There is no catch here, so a failure in the conversion or in the downstream emit
                // propagates to whoever collects this flow.
                collector.emit(ApiState.Success(trackingConsentResponse.toTrackingConsentCopy()))
            }
        }
    }
}
