/*
 * Extension that logs the given throwable, then emits ApiState.Error with null data and that
 * throwable to the receiving collector.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger as Logger
suspend fun FlowCollector<ApiState<*>>.CatchErrorEmitterThree(t: Throwable) {
    return Logger.f(t) {
        "emit(ApiState.Error(null, ex))"

    }.run {
        emit(
            ApiState.Error(
                null,
                t,
            ),
        )
    }
}
