/*
 * Passes states downstream except loading ones, logging each incoming value first.
 */
package com.caldano.gritty.repository

import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector

class StateFilterCollector constructor(private val collector: FlowCollector<Any?>): FlowCollector<ApiState<*>?> {
    override suspend fun emit(value: ApiState<*>?) {
        AppLogger.debug { "filter: ApiState<Account>=$value" }
        // Loading states are not passed on
        if (value !is ApiState.Loading) {
            // A null value is not a Loading, so it is forwarded, and so are Success and Error
            // states.
            collector.emit(value)
        }
    }
}
