/*
 * Extension that logs at verbose level, then emits ApiState.Loading with null data to the
 * receiving collector.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger as Logger
suspend fun FlowCollector<ApiState<*>>.LoadingStartEmitter() {
    return Logger.v {
        "onStart: emit(ApiState.Loading(null))"

    }.run {
        emit(
            ApiState.Loading(null),
        )
    }
}
