/*
 * Turns a flow of order responses into ApiState values. Each response collected from the source
 * becomes one Success holding a Pair of its pagination meta and its converted orders. Cancelled
 * orders are dropped when a filter is given.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.OrdersResponse
import com.caldano.gritty.api.models.toOrder
import com.caldano.gritty.repository.models.OrderStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger as Logger
internal class CancelledOrdersFlow constructor(private val source: Flow<OrdersResponse>, private val filter: String?) : Flow<ApiState<*>> {
    /**
     * Each collect call collects the source again, sending every response through a new mapping
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<ApiState<*>>) = source.collect(CancelledOrdersFlow.Companion.mapping(collector, filter))
    private companion object {
        private fun mapping(collector: FlowCollector<ApiState<*>>, filter: String?) = object : FlowCollector<OrdersResponse> {
            override suspend fun emit(orderResponse: OrdersResponse) {
                Logger.v {
                    "map: orderResponse=$orderResponse"
                }

                collector.emit(
                    orderResponse.results.map { it.toOrder() }.filter {
                        Logger.v {
                            "FIXME filter: Order=$it"
                        }
                        // With a filter set, cancelled orders are left out
                        filter == null || it.status !== OrderStatus.CANCELLED
                    }.run {
                        ApiState.Success(
                            Pair(
                                orderResponse.paginationMeta.meta,
                                this,
                            ),
                        )
                    },
                )
            }
        }
    }
}
