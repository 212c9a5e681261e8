/*
 * Turns a flow of credit card responses into ApiState values. Each response collected from the
 * source is converted and emitted as exactly one Success, after a verbose log line. No loading or
 * error states are added here.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.CreditCardResponse
import com.caldano.gritty.api.models.toCreditCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger as Logger
internal class CreditCardFlow(private val source: Flow<CreditCardResponse>) : Flow<ApiState<*>> {
    /**
     * Each collect call collects the source again; an exception from the source or from the
     * conversion reaches the caller unchanged.
     */
    override suspend fun collect(collector: FlowCollector<ApiState<*>>) = source.collect(CreditCardFlow.Companion.mapping(collector))
    private companion object {
        private fun mapping(collector: FlowCollector<ApiState<*>>) = object : FlowCollector<CreditCardResponse> {
            override suspend fun emit(creditCardResponse: CreditCardResponse) {
                Logger.v {
                    "map: creditCardResponse=$creditCardResponse"

                }.run {
                    collector.emit(
                        ApiState.Success(
                            creditCardResponse.toCreditCard(),
                        ),
                    )
                }
            }
        }
    }
}
